/*
 * Wraps the keyboard's input connection so delete presses can go to an optional listener instead
 * of editing the text. The wrapper intercepts DEL key-down events while a listener is set. It
 * rewrites a one-character backward deleteSurroundingText into a DEL key pair, so keyboards that
 * delete either way reach the same path. The listener field is read on every event, so it can be
 * set or cleared at any time.
 */
package com.dorsario.component.editText.imebugfixer;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * @desc 从输入法输入删除时候的bug fix
 */
public class ImeDelBugFixedEditText extends AppCompatEditText{

    private OnDelKeyListener delKeyListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing true makes the wrapper mutable, so its target can later be swapped with
        // setTarget.
        DelKeyInputConnection p = new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
        return p;
    }

    public void setDelKeyEventListener(OnDelKeyListener listener) {
        delKeyListener = listener;
    }

    private class DelKeyInputConnection extends InputConnectionWrapper{
        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean result;
            // Only DEL key-down is caught, and only while a listener is set; returning true
            // reports it handled. Key-up and other keys go to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && delKeyListener != null) {
                delKeyListener.onDelKeyPressed();
                result = true;
            } else {
                result = super.sendKeyEvent(event);
            }
            return result;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Deleting one character before the cursor, with none after, becomes a DEL down/up
            // pair through sendKeyEvent above. Because of the &&, the up event is sent only if the
            // down returned true. Other lengths, such as (2,0), pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public interface OnDelKeyListener{
        void onDelKeyPressed();
    }
}
