/*
 * Serializable record with public fields for one component and its concept: ids, titles, a PDF
 * reference, date and note strings, and a count.
 */
package com.brirarel.objs;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be passed through Java serialization, such as Bundle extras,
 * and every field type here is serializable as well.
 */
public class ComponentObj implements Serializable {

    /**
     * The String fields start as "" rather than null, so a field never assigned does not yield
     * null.
     */
    public String cn_concepto_titulo = "";
    public int cn_concepto_id;
    public int concepto_id;
    public int co_componente_id;
    public String co_componente_nombre = "";
    public String co_componente_pdf = "";
    public String concepto_beneficio_desc_gral = "";
    public String concepto_monto_max_gral = "";
    public String conceptofechaapertura = "";
    public String conceptofechacierre = "";
    public String conceptonotas = "";
    public String concepto_principal_beneficio = "";
    public String conceptobeneficioimporte = "";
    public int ventanilla_count;
}
