// Stand-in for MaterialEditText's RegexpValidator: the text is valid when it matches the pattern.
package com.rengwuxian.materialedittext.validation;

import java.util.regex.Pattern;

public class RegexpValidator {
    private final String errorMessage;
    private final Pattern pattern;

    public RegexpValidator(String errorMessage, String regex) {
        this.errorMessage = errorMessage;
        this.pattern = Pattern.compile(regex);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isValid(CharSequence text) {
        return pattern.matcher(text).matches();
    }
}
