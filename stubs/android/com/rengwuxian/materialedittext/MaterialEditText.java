// Stand-in for MaterialEditText (com.rengwuxian.materialedittext): the served 2.1.4 is built on the old
// support library. An AppCompatEditText that checks its text against the added validators.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditText extends AppCompatEditText {
    private final List<RegexpValidator> validators = new ArrayList<>();

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText addValidator(RegexpValidator validator) {
        validators.add(validator);
        return this;
    }

    public boolean validate() {
        CharSequence text = getText() == null ? "" : getText();
        for (RegexpValidator v : validators) {
            if (!v.isValid(text)) {
                setError(v.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
