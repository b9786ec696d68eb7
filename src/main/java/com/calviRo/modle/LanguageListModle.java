/*
 * A Serializable language entry whose code and name are read-only. selected can be read and
 * replaced, so a language can be marked directly on the object.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class LanguageListModle implements Serializable{

    private String id;

    private String language_code;

    private String language_name;

    /**
     * selected is a String, not a boolean, so callers must compare text values when testing it.
     */
    private String selected;

    private String status;

    public final String getLanguageCode() {
        return this.language_code;
    }

    public final String getLanguageName() {
        return this.language_name;
    }

    public final String getSelected() {
        return this.selected;
    }

    public final void setSelected(String selected) {
        this.selected = selected;
    }
}
