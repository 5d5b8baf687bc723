/*
 * Wraps the com.google.openlocationcode library's OpenLocationCode. Each constructor builds one
 * library code, either from a code string or from a latitude and longitude, and getCode and decode
 * pass straight through to that code.
 */
package com.velsara.utility.pluscodegenerator;

/**
 * The app's plus code, handing on to the served com.google.openlocationcode library.
 */
public class OpenLocationCode {

    private final com.google.openlocationcode.OpenLocationCode code;

    public OpenLocationCode(String code) {
        this.code = new com.google.openlocationcode.OpenLocationCode(code);
    }

    public OpenLocationCode(double latitude, double longitude) {
        this.code = new com.google.openlocationcode.OpenLocationCode(latitude, longitude);
    }

    public String getCode() {
        return code.getCode();
    }

    public com.google.openlocationcode.OpenLocationCode.CodeArea decode() {
        return code.decode();
    }
}
