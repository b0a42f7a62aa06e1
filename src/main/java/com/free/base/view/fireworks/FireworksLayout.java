/*
 * Inflates a fixed layout into this frame and switches its five FireworksView children on, so each
 * one draws its spokes on its first draw. All three constructors end in the three-argument one, so
 * the children are found and switched on however the layout is created.
 */
package com.free.base.view.fireworks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.free.base.R;

public class FireworksLayout extends FrameLayout {
    
    public FireworksLayout(Context context) {
        this(context, null);
    }
    
    public FireworksLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FireworksLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initViews();
    }
    
    private void initViews() {
        View.inflate(getContext(), R.layout.credit_fireworks_layout, this);
        
        final FireworksView lt = findViewById(R.id.left_top);
        final FireworksView mt = findViewById(R.id.mid_top);
        final FireworksView rt = findViewById(R.id.right_top);
        final FireworksView ld = findViewById(R.id.left_down);
        final FireworksView rd = findViewById(R.id.right_down);
        // The children's animating flag is package-private and starts false; set here right after
        // inflation, before any of them is first drawn. Any child left false paints nothing.
        lt.animating = mt.animating = rt.animating = ld.animating = rd.animating = true;
    }
}
