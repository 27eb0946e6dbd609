package com.solbevo.mazastatus.util;

/**
 * Constant names double as SharedPreferences keys through getKeyName(), so renaming a constant
 * leaves any value stored under the old name unreachable.
 */
public enum ApiKeys {

    /*
    * Please Note that the Keys are listed here as Placeholders only.
    * Please pass the correct value to these variables during App runtime.
    *
    * */

    MYGST_API(""),
    MYGST_KEY("");


    String defaultValue = "";

    ApiKeys(String defaultVal)
    {
        this.defaultValue = defaultVal;
    }

    public String getDefaultValue()
    {
        return this.defaultValue;
    }

    public String getKeyName()
    {
        return this.name();
    }
}
