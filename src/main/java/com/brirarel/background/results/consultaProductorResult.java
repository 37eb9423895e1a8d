/*
 * A plain mutable record of Strings, ints and booleans. Each field has one getter and one setter
 * that store and return the value unchanged, with no constructor arguments, validation, conversion
 * or derived values. A new instance starts with every String null, every int 0 and every boolean
 * false, so a reader cannot tell an unset field from one set to those values. Setters overwrite in
 * place and accept null for the String fields. The object holds no state beyond its own fields,
 * and no field depends on another.
 */
package com.brirarel.background.results;

public class consultaProductorResult {
    private String pubesa_rowid;
    private String curp;
    private String rfc;
    private String nombre;
    private String ap;
    private String am;
    private String sexo;
    /**
     * Kept as text with no date parsing or format check, so any ordering or comparison of these
     * values needs parsing first.
     */
    private String fecha_nacimiento;
    /**
     * A boolean separate from the String fecha_nacimiento above; setting either one never changes
     * the other.
     */
    private boolean fecha_nacimiento_str;
    private String entidad_nacimiento;
    private String id_tipo_persona;
    /**
     * num_int_alf is a boolean and num_int_num is a String; they are independent fields, and
     * neither setter touches the other.
     */
    private boolean num_int_alf;
    private String num_int_num;
    /**
     * nom_ext_num1 is an int and nom_ext_num2 a boolean, each set on its own; nom_ext_alf1 below
     * is a third, separate String.
     */
    private int nom_ext_num1;
    private boolean nom_ext_num2;
    private String nom_ext_alf1;
    /**
     * The three nomRef values are independent ints; 0 is both their default and a storable value,
     * so 0 alone does not mean "set".
     */
    private int nomRef1;
    private int nomRef2;
    private int nomRef3;
    private String nomvial;
    /**
     * Held as a String, so a value such as "01000" keeps its leading zero, which an int would drop
     * to 1000.
     */
    private String cp;
    /**
     * Each place has an int id and a separate String description. No setter looks up or updates
     * its partner, so whoever fills the object must keep each id and description consistent.
     */
    private int id_municipio;

    private String municipio_descripcion;
    private int id_estado;
    private String estado_Descripcion;
    private int id_localidad;
    private String descripcion_localidad;
    private int id_tipo_ambito_dom;
    /**
     * These flags and representante below hold only true or false. Their accessors use the is
     * prefix, and eMail's are spelled iseMail and seteMail with the lowercase e kept.
     */
    private boolean eMail;
    private boolean telefono_1;
    private boolean fax;
    private boolean userName;
    private boolean password;
    private boolean representante;
    /**
     * id_tipoasen pairs with the String nomasen and id_tipovial with nomvial above; as with the
     * other id fields, the pairs are set separately and never cross-checked.
     */
    private int id_tipoasen;
    private String nomasen;
    private int id_tipovial;
    /**
     * opinionSat is an int and fechaVigenciaSat is a String, set independently; nothing here
     * checks that one is present when the other is.
     */
    private int opinionSat;
    private String fechaVigenciaSat;
    /**
     * Free text with no fixed format; it stays null until setMensaje is called.
     */
    private String mensaje;

    public String getAm() {
        return am;
    }

    public String getAp() {
        return ap;
    }

    public String getCp() {
        return cp;
    }

    public String getCurp() {
        return curp;
    }

    public String getDescripcion_localidad() {
        return descripcion_localidad;
    }

    public String getEntidad_nacimiento() {
        return entidad_nacimiento;
    }

    public boolean iseMail() {
        return eMail;
    }

    public String getEstado_Descripcion() {
        return estado_Descripcion;
    }

    public boolean isFax() {
        return fax;
    }

    public String getFechaVigenciaSat() {
        return fechaVigenciaSat;
    }

    public String getFecha_nacimiento() {
        return fecha_nacimiento;
    }

    public boolean isFecha_nacimiento_str() {
        return fecha_nacimiento_str;
    }

    public int getId_estado() {
        return id_estado;
    }

    public int getId_localidad() {
        return id_localidad;
    }

    public int getId_municipio() {
        return id_municipio;
    }

    public int getId_tipo_ambito_dom() {
        return id_tipo_ambito_dom;
    }

    public String getId_tipo_persona() {
        return id_tipo_persona;
    }

    public int getId_tipoasen() {
        return id_tipoasen;
    }

    public int getId_tipovial() {
        return id_tipovial;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getMunicipio_descripcion() {
        return municipio_descripcion;
    }

    public int getNomRef1() {
        return nomRef1;
    }

    public int getNomRef2() {
        return nomRef2;
    }

    public int getNomRef3() {
        return nomRef3;
    }

    public String getNom_ext_alf1() {
        return nom_ext_alf1;
    }

    public int getNom_ext_num1() {
        return nom_ext_num1;
    }

    /**
     * The only boolean getter here named with get rather than is, so callers must use
     * getNom_ext_num2.
     */
    public boolean getNom_ext_num2() {
        return nom_ext_num2;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNomvial() {
        return nomvial;
    }

    public String getNum_int_num() {
        return num_int_num;
    }

    public int getOpinionSat() {
        return opinionSat;
    }

    public String getPubesa_rowid() {
        return pubesa_rowid;
    }

    public boolean isRepresentante() {
        return representante;
    }

    public String getRfc() {
        return rfc;
    }

    public String getSexo() {
        return sexo;
    }

    public boolean isTelefono_1() {
        return telefono_1;
    }

    public boolean isUserName() {
        return userName;
    }

    public boolean isNum_int_alf() {
        return num_int_alf;
    }

    public boolean isPassword() {
        return password;
    }

    public String getNomasen() {
        return nomasen;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setCurp(String curp) {
        this.curp = curp;
    }

    public void setDescripcion_localidad(String descripcion_localidad) {
        this.descripcion_localidad = descripcion_localidad;
    }

    public void setEntidad_nacimiento(String entidad_nacimiento) {
        this.entidad_nacimiento = entidad_nacimiento;
    }

    public void seteMail(boolean eMail) {
        this.eMail = eMail;
    }

    public void setEstado_Descripcion(String estado_Descripcion) {
        this.estado_Descripcion = estado_Descripcion;
    }

    public void setFax(boolean fax) {
        this.fax = fax;
    }

    public void setFechaVigenciaSat(String fechaVigenciaSat) {
        this.fechaVigenciaSat = fechaVigenciaSat;
    }

    public void setFecha_nacimiento(String fecha_nacimiento) {
        this.fecha_nacimiento = fecha_nacimiento;
    }

    public void setFecha_nacimiento_str(boolean fecha_nacimiento_str) {
        this.fecha_nacimiento_str = fecha_nacimiento_str;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public void setId_localidad(int id_localidad) {
        this.id_localidad = id_localidad;
    }

    public void setId_municipio(int id_municipio) {
        this.id_municipio = id_municipio;
    }

    public void setId_tipo_ambito_dom(int id_tipo_ambito_dom) {
        this.id_tipo_ambito_dom = id_tipo_ambito_dom;
    }

    public void setId_tipo_persona(String id_tipo_persona) {
        this.id_tipo_persona = id_tipo_persona;
    }

    public void setId_tipoasen(int id_tipoasen) {
        this.id_tipoasen = id_tipoasen;
    }

    public void setId_tipovial(int id_tipovial) {
        this.id_tipovial = id_tipovial;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setMunicipio_descripcion(String municipio_descripcion) {
        this.municipio_descripcion = municipio_descripcion;
    }

    public void setNomRef1(int nomRef1) {
        this.nomRef1 = nomRef1;
    }

    public void setNomRef2(int nomRef2) {
        this.nomRef2 = nomRef2;
    }

    public void setNomRef3(int nomRef3) {
        this.nomRef3 = nomRef3;
    }

    public void setNom_ext_alf1(String nom_ext_alf1) {
        this.nom_ext_alf1 = nom_ext_alf1;
    }

    public void setNom_ext_num1(int nom_ext_num1) {
        this.nom_ext_num1 = nom_ext_num1;
    }

    public void setNom_ext_num2(boolean nom_ext_num2) {
        this.nom_ext_num2 = nom_ext_num2;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setNomvial(String nomvial) {
        this.nomvial = nomvial;
    }

    public void setNum_int_alf(boolean num_int_alf) {
        this.num_int_alf = num_int_alf;
    }

    public void setNum_int_num(String num_int_num) {
        this.num_int_num = num_int_num;
    }

    public void setOpinionSat(int opinionSat) {
        this.opinionSat = opinionSat;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    public void setPubesa_rowid(String pubesa_rowid) {
        this.pubesa_rowid = pubesa_rowid;
    }

    public void setRepresentante(boolean representante) {
        this.representante = representante;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public void setTelefono_1(boolean telefono_1) {
        this.telefono_1 = telefono_1;
    }

    public void setUserName(boolean userName) {
        this.userName = userName;
    }

    public void setNomasen(String nomasen) {
        this.nomasen = nomasen;
    }
}
