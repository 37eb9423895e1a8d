package com.brirarel.background.request;

public class Definitions {

    public static final String URL_RENAPO = "http://203.0.113.10:8001/esb/VU_ConsultaCURP_PS?wsdl";
    public static final String MX = "http://mx.gob.sagarpa/";

    public static final String METHOD_NAME_B = "datos";

}
