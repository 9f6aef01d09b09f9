package brinoria.temple.history_details.MaterialSearchView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The search bar of Search_Act (activity_search, id search_view): one text field, made here in
 * code and kept in the static inputField, which the on-screen keyboard edits directly. Every edit
 * of the field reaches the OnQueryTextListener as a text change; the IME search action submits.
 */
public class Material_SearchView extends FrameLayout {

    public static EditText inputField;
    private OnQueryTextListener queryTextListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public Material_SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputField = new EditText(context);
        inputField.setSingleLine(true);
        inputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputField.setBackground(null);
        addView(inputField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (queryTextListener != null) {
                    return queryTextListener.onQueryTextSubmit(v.getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * An active search bar is shown with its field focused; an inactive one is hidden.
     */
    public void setSearchActive(boolean active) {
        setVisibility(active ? VISIBLE : GONE);
        if (active) {
            inputField.requestFocus();
        }
    }

    public void setHint(String hint) {
        inputField.setHint(hint);
    }

    public void setHintTextColor(int color) {
        inputField.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        inputField.setTextColor(color);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }
}
