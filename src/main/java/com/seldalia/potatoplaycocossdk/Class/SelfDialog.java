/*
 * Builds a dialog from a layout with a title, a message and two buttons, all of whose contents are
 * set through setters before the dialog is created. onCreate reads those fields once. A button
 * whose label is "gone" is hidden, and setFlipButton can move the yes button to the front of the
 * row. Clicks run the stored yes or no listener, if one is set.
 */
package com.seldalia.potatoplaycocossdk.Class;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldalia.potatoplaycocossdk.R;

/**
 * A dialog with a title, a message and a yes and a no button. A button labelled "gone" is
 * hidden.
 */
public class SelfDialog extends Dialog {
    /**
     * Sentinel label; initButton compares against it with equals, so a null label is never treated
     * as hidden.
     */
    private static final String GONE = "gone";

    private String titleStr;
    private CharSequence messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    /**
     * Read only in onCreate, so changing it after the dialog is first created has no effect.
     */
    private boolean flipButton = false;

    public SelfDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_dialog);
        // Only outside touches are blocked; setCancelable is left unchanged, so the default
        // back-key cancel still applies.
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.title)).setText(titleStr);
        TextView message = findViewById(R.id.message);
        message.setText(messageStr);
        // Link spans react to taps only with a movement method, so Spanned messages get one; plain
        // strings skip it.
        if (messageStr instanceof Spanned) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }

        Button yes = findViewById(R.id.yes);
        Button no = findViewById(R.id.no);
        // The listener field is checked at click time, so a listener set later still fires. When
        // none is set, the click does nothing, and the handler itself never dismisses the dialog.
        initButton(yes, yesStr, v -> {
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            }
        });
        initButton(no, noStr, v -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
        // Removing yes and adding it back at index 0 places it first in the buttons LinearLayout.
        if (flipButton) {
            LinearLayout buttons = findViewById(R.id.buttons);
            buttons.removeView(yes);
            buttons.addView(yes, 0);
        }
    }

    /**
     * A hidden button still gets its listener, and any label other than "gone", null included,
     * goes to setText.
     */
    private void initButton(Button button, String label, View.OnClickListener listener) {
        if (GONE.equals(label)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(label);
        }
        button.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(CharSequence message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String label, onYesOnclickListener listener) {
        yesStr = label;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String label, onNoOnclickListener listener) {
        noStr = label;
        noOnclickListener = listener;
    }

    /**
     * true puts the yes button first, where the no button usually stands.
     */
    public void setFlipButton(boolean flip) {
        flipButton = flip;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
