/*
 * Shared SOAP constants; URL_RENAPO is read from string resources through SingleTon once, when
 * this class first loads.
 */
package com.brirarel.background.request;

import com.brirarel.R;
import com.brirarel.SingleTon;

public class Definitions {

    public static final String URL_RENAPO = SingleTon.getInstance().getString(R.string.url_renapo);
    public static final String MX = "http://mx.gob.sagarpa/";

    public static final String METHOD_NAME_B = "datos";

}
