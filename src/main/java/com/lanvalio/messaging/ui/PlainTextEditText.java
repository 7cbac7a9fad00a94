package com.lanvalio.messaging.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose paste keeps no formatting or embedded objects.
 */
public class PlainTextEditText extends AppCompatEditText {

    public PlainTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // Paste as plain text: if the paste inserted a single object replacement
            // character, replace it with the clipboard's text, then reset the content
            // as a plain string so no spans are kept.
            final int startPos = getSelectionStart();
            final boolean retval = super.onTextContextMenuItem(id);

            CharSequence processedText = getText();
            int currentSelection = getSelectionStart();
            int endSelection = getSelectionEnd();

            // An example: the caret sits at 3 before the paste and at 4 after it, and the
            // character at 3 is U+FFFC. That one character is replaced by the clipboard text, and
            // the caret moves to 3 plus the text's length.
            if(currentSelection - startPos == 1 &&
                    processedText.charAt(currentSelection-1) == '\ufffc') {
                final ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                final ClipData clip = clipboard.getPrimaryClip();

                if (clip != null) {
                    // Only the first clip item is used.
                    final ClipData.Item item = clip.getItemAt(0);
                    StringBuilder processedTextBuilder = new StringBuilder(processedText);
                    String insertString = item.getText().toString();
                    processedTextBuilder.replace(startPos, currentSelection, insertString);
                    processedText = processedTextBuilder.toString();
                    currentSelection = endSelection = startPos + insertString.length();
                }
            }
            // Setting a String drops all spans. The selection is restored afterwards because
            // setText moves the caret.
            setText(processedText.toString(), TextView.BufferType.EDITABLE);
            setSelection(currentSelection, endSelection);

            return retval;
        } else {
            // Default behavior: let the super handle this one
            return super.onTextContextMenuItem(id);
        }

    }
}
