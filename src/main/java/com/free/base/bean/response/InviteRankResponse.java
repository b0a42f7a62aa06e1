package com.free.base.bean.response;

/**
 * The server's answer to m=invite; nothing reads a member of it yet.
 */
public class InviteRankResponse {
}
