/*
 * A dialog that hands trimmed chat text to one listener, from either the typed field or a tapped
 * quick-chat tag. The send button and every tag both go through the private send method, which
 * drops blank text and does nothing while no listener is set. Only the button clears the field,
 * and only after a send that went through. setTags rebuilds the whole tag row, so call it again
 * whenever the phrases change.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

import java.util.List;

/**
 * The chat input: a text field, a send button and quick-chat tags (a tag's tap sends it). Empty
 * text is not sent.
 */
public class InputMethodDialog extends Dialog {
    private final EditText mEtMessage;
    private final LinearLayout mLayoutTags;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputMethodDialog(Activity activity) {
        super(activity);
        this.setContentView(R.layout.dialog_input_method);
        this.mEtMessage = this.findViewById(R.id.et_message);
        this.mLayoutTags = this.findViewById(R.id.layout_tags);
        this.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared only when send returns true, so blank input or an unset
                // listener leaves the typed text in place.
                if (InputMethodDialog.this.send(InputMethodDialog.this.mEtMessage.getText().toString())) {
                    InputMethodDialog.this.mEtMessage.setText("");
                }
            }
        });
    }

    public void setTags(List<String> tags) {
        // Clearing the old tag views first keeps repeated calls from stacking duplicate tags.
        this.mLayoutTags.removeAllViews();
        for (final String tag : tags) {
            TextView tagView = new TextView(this.getContext());
            tagView.setText(tag);
            tagView.setPadding(16, 8, 16, 8);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodDialog.this.send(tag);
                }
            });
            this.mLayoutTags.addView(tagView);
        }
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    private boolean send(String text) {
        // Trimming before the empty check makes whitespace-only text, such as three spaces, count
        // as empty; the listener receives the trimmed text.
        String msg = text.trim();
        if (TextUtils.isEmpty(msg) || this.mOnTextSendListener == null) {
            return false;
        }
        this.mOnTextSendListener.onTextSend(msg);
        return true;
    }
}
