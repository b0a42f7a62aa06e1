package com.free.base.bean.response;

/**
 * The server's answer to m=rates; nothing reads a member of it yet.
 */
public class RatesResponse {
}
