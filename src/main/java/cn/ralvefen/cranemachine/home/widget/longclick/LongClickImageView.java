package cn.ralvefen.cranemachine.home.widget.longclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The claw's direction buttons; only a short click is wired (see GameFragment_ViewBinding).
 */
public class LongClickImageView extends ImageView {
    public LongClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
