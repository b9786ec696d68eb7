/*
 * Holds a name and a value as private Strings, with no constructor or accessors.
 */
package com.calviRo.modle;

public final class NameValuePair {

    private String name;

    private String value;
}
