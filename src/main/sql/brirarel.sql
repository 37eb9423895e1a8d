-- Bundled database: databases/brirarel.sqlite, opened by BrirarelDBHelper (SQLiteAssetHelper, version 19, forced upgrade).
-- Columns follow DataBaseAccess.java. Downloaded catalogs start empty; the tables that nothing downloads hold their rows.
PRAGMA user_version = 19;

BEGIN TRANSACTION;

-- SURI catalogs (suri/1..19)
CREATE TABLE tb_cartografia (id_nu_cartografia INTEGER PRIMARY KEY, id_nu_entidad_federativa INTEGER, id_nu_delegacion INTEGER, id_nu_ddr INTEGER, id_nu_cader_ventanilla INTEGER, id_nu_municipio INTEGER, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT);
CREATE TABLE tb_cat_cader_ventanilla (id_nu_cader_ventanilla INTEGER PRIMARY KEY, id_nu_ddr INTEGER, nu_clave_cader_ventanilla INTEGER, ln_nombre_cader_ventanilla TEXT, ind_tipo_cader_ventanilla INTEGER, id_nu_tipo_ventanilla INTEGER, id_nu_dependencia_ventanilla INTEGER, sn_hora_ini_atencion TEXT, sn_hora_fin_atencion TEXT, nu_area_espera INTEGER, nu_equipo_computo INTEGER, nu_internet INTEGER, nu_lunes INTEGER, nu_martes INTEGER, nu_miercoles INTEGER, nu_jueves INTEGER, nu_viernes INTEGER, nu_sabado INTEGER, nu_domingo INTEGER, id_nu_cobertura_ventanilla INTEGER, especial TEXT, ln_entidad_cobertura TEXT, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_compania_telefonica (id_nu_compania_telefonica INTEGER PRIMARY KEY, sn_compania_telefonica TEXT, id_nu_tipo_telefono INTEGER, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_ddr (id_nu_ddr INTEGER PRIMARY KEY, id_nu_entidad_federativa INTEGER, id_nu_delegacion INTEGER, nu_clave_ddr INTEGER, nu_clave_ddr_proagro INTEGER, ln_nombre_ddr TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_delegacion (id_nu_delegacion INTEGER PRIMARY KEY, ln_nombre_delegacion TEXT, sn_sigla_delegacion TEXT, sn_clave_tramite_pago TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_entidad_federativa (id_nu_entidad_federativa INTEGER PRIMARY KEY, ln_nombre_entidad_federativa TEXT, sn_sigla_entidad_federativa TEXT, bl_escudo_entidad TEXT, nu_largo_escudo INTEGER, nu_alto_escudo INTEGER, sn_sigla_entidad_renapo TEXT, ln_nom_capital_entidad TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_escolaridad (id_nu_escolaridad INTEGER PRIMARY KEY, ln_descripcion TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT);
CREATE TABLE tb_cat_estado_civil (id_nu_estado_civil INTEGER PRIMARY KEY, sn_descripcion TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_genero (id_sn_genero TEXT PRIMARY KEY, sn_descripcion TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_municipio (id_nu_municipio INTEGER PRIMARY KEY, id_nu_entidad_federativa INTEGER, nu_clave_municipio INTEGER, ln_nombre TEXT, sn_sigla_mpio TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_nacionalidad (id_nu_nacionalidad INTEGER PRIMARY KEY, sn_descripcion TEXT, dtm_fecha_alta TEXT, ind_activo INTEGER, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_organizacion (id_nu_organizacion INTEGER PRIMARY KEY, ln_nomenclatura TEXT, ln_nombre_organizacion TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_modificacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_tipo_ambito (id_nu_tipo_ambito INTEGER PRIMARY KEY, sn_descripcion_ambito TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_tipo_asent_humano (id_nu_tipo_asentamiento INTEGER PRIMARY KEY, ln_descripcion TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_tipo_telefono (id_nu_tipo_telefono INTEGER PRIMARY KEY, sn_descripcion TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_tipo_ventanilla (id_nu_tipo_ventanilla INTEGER PRIMARY KEY, sn_descripcion TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);
CREATE TABLE tb_cat_tipo_vialidad (id_nu_tipo_vialidad INTEGER PRIMARY KEY, ln_nombre_vialidad TEXT, ind_activo INTEGER, dtm_fecha_alta TEXT, dtm_fecha_actualizacion TEXT, ind_sincronizacion INTEGER);

-- Backend catalogs; sector_interes and elemento are read with SELECT *, so their column order matters
CREATE TABLE sector_interes (sector_interes_id INTEGER PRIMARY KEY, sector_interes_nombre TEXT, sector_interes_fecha TEXT, sector_interes_fecha_mod TEXT);
CREATE TABLE brirarel_prod (sector_producto_id INTEGER PRIMARY KEY, sector_producto_nombre TEXT, sector_producto_sector_id INTEGER, sector_producto_fecha TEXT, sector_producto_fecha_mod TEXT);
CREATE TABLE componente (componente_id INTEGER PRIMARY KEY, componente_nombre TEXT, componente_objeto TEXT, componente_pdf TEXT, last_periodo_id INTEGER, componente_fecha TEXT, componente_fecha_mod TEXT);
CREATE TABLE concepto (concepto_id INTEGER PRIMARY KEY, concepto_titulo TEXT, componente_id INTEGER, concepto_principal_beneficio TEXT, concepto_beneficio_desc_gral TEXT, concepto_monto_max_gral TEXT, tipo_concepto_id INTEGER, sector_interes_id INTEGER, concepto_beneficio_importe TEXT, elemento_nombres TEXT, conceptofechacierre TEXT, conceptofechaapertura TEXT, conceptonotas TEXT, conceptoregistro_enlinea TEXT);
CREATE TABLE elemento (elemento_id INTEGER PRIMARY KEY, elemento_nombre TEXT, elemento_visitas INTEGER, elemento_fecha TEXT, elemento_fecha_mod TEXT);
CREATE TABLE grupo_conceptos (grupo_conceptos_id INTEGER PRIMARY KEY, grupo_conceptos_nombre TEXT);
CREATE TABLE tipo_concepto (tipo_concepto_id INTEGER PRIMARY KEY, tipo_concepto_nombre TEXT, tipo_concepto_fecha TEXT, tipo_concepto_fecha_mod TEXT);
CREATE TABLE tipo_ventanillas (tipo_ventanillas_id INTEGER PRIMARY KEY, tipo_ventanillas_nombre TEXT, tipo_ventanillas_fecha TEXT, tipo_ventanillas_fecha_mod TEXT);
CREATE TABLE ventanilla (ventanilla_id INTEGER PRIMARY KEY, ventanilla_nombre TEXT, ventanilla_del_cve INTEGER, ventanilla_ddr_cve INTEGER, ventanilla_cader_cve INTEGER, ventanilla_tipo_id INTEGER, ventanilla_long TEXT, ventanilla_lat TEXT, ventanilla_direccion TEXT, ventanilla_telefono TEXT, estadowizardid INTEGER, cader_id_suri INTEGER, ventanilla_fecha TEXT, ventanilla_fecha_mod TEXT);
CREATE TABLE conceptoconsideracion (concepto_id INTEGER, conceptoconsideracionid INTEGER, conceptoconsideraciondesc TEXT);
CREATE TABLE conceptoelemento (concepto_id INTEGER, elemento_id INTEGER, conceptoelemento_fecha TEXT, conceptoelemento_fecha_mod TEXT);
CREATE TABLE conceptogrupo (concepto_id INTEGER, grupo_conceptos_id INTEGER);
CREATE TABLE conceptoproducto (concepto_id INTEGER, sector_producto_id INTEGER);
CREATE TABLE conceptorequisito (concepto_id INTEGER, conceptorequisitoid INTEGER, conceptorequisitodesc TEXT);

-- Simulator
CREATE TABLE estadowizard (estadowizardid INTEGER PRIMARY KEY, estadowizardnombre TEXT, estadoid_suri INTEGER);
CREATE TABLE cat_incentivos (incentivoid INTEGER PRIMARY KEY, incentivodesc TEXT);
CREATE TABLE incctoedo (incentivoid INTEGER, concepto_id INTEGER, estadowizardid INTEGER);
CREATE TABLE incctoedotpopersona (incentivoid INTEGER, concepto_id INTEGER, estadowizardid INTEGER, tipopersonaid TEXT, incentivosconcepto_importe TEXT, incentivosconcepto_porcentaje TEXT);
CREATE TABLE incentivosconcepto (incentivoid INTEGER, concepto_id INTEGER, incentivoconcepto_fecha TEXT, incentivoconcepto_fecha_mod TEXT);

-- Reference data nothing downloads
CREATE TABLE componente_copy (componente_id INTEGER PRIMARY KEY, componente_nombre TEXT, componente_objeto TEXT, componente_pdf TEXT);
CREATE TABLE componentetipo_ventanilla (componente_id INTEGER, tipo_ventanillas_id INTEGER);
CREATE TABLE tb_cat_sepomex (id_sn_codigo_postal TEXT, id_nu_municipio INTEGER, id_nu_tipo_asentamiento INTEGER, id_ln_nombre_asentamiento TEXT, nu_tipo_asentamiento_mpio INTEGER, ind_activo INTEGER);
CREATE TABLE vw_tb_taxonomia (id_nu_taxonomia INTEGER, id_nu_componente INTEGER);
CREATE TABLE vw_conceptos_apoyo_tax (id_nu_taxonomia INTEGER, id_sn_tipo_persona TEXT, sn_clave_beneficio TEXT, ln_nombre_beneficio TEXT, nu_porc_federal NUMERIC, nu_porc_estatal NUMERIC, nu_tope_apoyo_porc_cap NUMERIC, cve_concepto INTEGER, ln_desagregacion TEXT, nu_tope_apoyo_cap REAL);
CREATE TABLE vw_cnfg_tax_fecha (id_nu_taxonomia INTEGER, id_nu_tipo_fecha INTEGER, sn_clave TEXT, ln_descripcion TEXT, dtm_fecha_ini TEXT, dtm_fecha_fin TEXT);
CREATE TABLE tb_cat_tipo_proyecto (id_nu_tipo_proyecto INTEGER PRIMARY KEY, ln_nombre_tipo_proyecto TEXT);
CREATE TABLE tb_r_cnfg_tax_tipo_proyecto (id_nu_taxonomia INTEGER, id_nu_tipo_proyecto INTEGER);

-- Written by the app
CREATE TABLE tb_actualizacion (id_nu_reg INTEGER PRIMARY KEY, dtm_fecha TEXT);
CREATE TABLE registro_en_padron (id_nu_persona TEXT, sn_curp TEXT, sn_rfc TEXT, ln_nombre TEXT, sn_primer_apellido TEXT, sn_segundo_apellido TEXT, dtm_fecha_alta TEXT, folio_android TEXT, status_android INTEGER);
CREATE TABLE usuarios_padron (success INTEGER, message TEXT, idUsuario INTEGER, usuario TEXT, id_nu_organizacion TEXT, organizacion TEXT);

INSERT INTO tb_cat_sepomex VALUES
('06000', 9015, 9, 'Centro (Área 1)', 1, 1),
('29000', 7101, 9, 'Tuxtla Gutiérrez Centro', 1, 1),
('39000', 12029, 9, 'Chilpancingo de los Bravo Centro', 1, 1),
('40900', 12057, 9, 'Técpan de Galeana Centro', 1, 1),
('40900', 12057, 2, 'San Sebastián', 2, 1),
('40900', 12057, 29, 'El Limón', 3, 1),
('44100', 14039, 9, 'Guadalajara Centro', 1, 1),
('58000', 16053, 9, 'Morelia Centro', 1, 1),
('68000', 20067, 9, 'Oaxaca Centro', 1, 1),
('68000', 20067, 28, 'San Felipe del Agua', 2, 1),
('91000', 30087, 9, 'Xalapa Enríquez Centro', 1, 1);

INSERT INTO componente_copy VALUES
(38, 'Capitalización Productiva Agrícola', 'Reglas de operación y requisitos del componente.', 'capitalizacion_agricola.pdf'),
(39, 'Capitalización Productiva Pecuaria', 'Reglas de operación y requisitos del componente.', 'capitalizacion_pecuaria.pdf'),
(40, 'Innovación Agroalimentaria', 'Convocatoria y lineamientos para proyectos de innovación.', 'innovacion.pdf');

-- tipo_ventanillas ids (downloaded): 1 CADER, 2 DDR, 3 Oficina estatal
INSERT INTO componentetipo_ventanilla VALUES (38, 1), (38, 2), (39, 1), (39, 2), (40, 1), (40, 3);

INSERT INTO estadowizard VALUES
(7, 'Chiapas', 7), (12, 'Guerrero', 12), (14, 'Jalisco', 14), (16, 'Michoacán', 16), (20, 'Oaxaca', 20), (30, 'Veracruz', 30);

INSERT INTO cat_incentivos VALUES
(1, 'Maquinaria y equipo agrícola'), (2, 'Infraestructura productiva'), (3, 'Ganadería y apicultura'), (4, 'Innovación y transferencia de tecnología');

INSERT INTO incentivosconcepto VALUES
(1, 101, '2026-12-01 08:00', '2026-12-01 08:00'), (1, 102, '2026-12-01 08:00', '2026-12-01 08:00'),
(2, 103, '2026-12-01 08:00', '2026-12-01 08:00'), (2, 104, '2026-12-01 08:00', '2026-12-01 08:00'),
(3, 105, '2026-12-01 08:00', '2026-12-01 08:00'), (3, 106, '2026-12-01 08:00', '2026-12-01 08:00'),
(3, 107, '2026-12-01 08:00', '2026-12-01 08:00'), (4, 108, '2026-12-01 08:00', '2026-12-01 08:00'),
(4, 109, '2026-12-01 08:00', '2026-12-01 08:00'), (4, 110, '2026-12-01 08:00', '2026-12-01 08:00');

INSERT INTO incctoedo VALUES
(1, 101, 12), (1, 102, 12), (2, 103, 12), (2, 104, 12), (3, 105, 12), (3, 106, 12), (3, 107, 12), (4, 108, 12), (4, 109, 12), (4, 110, 12),
(1, 101, 14), (1, 102, 14), (2, 103, 14), (3, 105, 14), (3, 106, 14), (4, 108, 14),
(1, 101, 20), (2, 103, 20), (3, 107, 20), (4, 108, 20), (4, 109, 20);

-- Person types: F física, M moral, G grupo. Amounts are plain numbers, percentages without the sign.
INSERT INTO incctoedotpopersona VALUES
(1, 101, 12, 'F', '250000', '50'), (1, 102, 12, 'F', '150000', '50'), (2, 103, 12, 'F', '500000', '50'), (2, 104, 12, 'F', '1000000', '50'),
(3, 105, 12, 'F', '30000', '50'), (3, 106, 12, 'F', '100000', '50'), (3, 107, 12, 'F', '40000', '75'), (4, 108, 12, 'F', '1500000', '70'),
(4, 109, 12, 'F', '750000', '70'), (4, 110, 12, 'F', '1000000', '80'),
(1, 101, 12, 'M', '500000', '50'), (1, 102, 12, 'M', '300000', '50'), (2, 103, 12, 'M', '1000000', '50'), (4, 108, 12, 'M', '3000000', '70'),
(4, 109, 12, 'M', '1500000', '70'), (4, 110, 12, 'M', '2000000', '80'),
(2, 104, 12, 'G', '2000000', '50'), (3, 107, 12, 'G', '120000', '75'), (4, 110, 12, 'G', '2000000', '80'),
(1, 101, 14, 'F', '250000', '50'), (1, 102, 14, 'F', '150000', '50'), (2, 103, 14, 'F', '500000', '50'), (3, 105, 14, 'F', '30000', '50'),
(3, 106, 14, 'F', '100000', '50'), (4, 108, 14, 'F', '1500000', '70'),
(1, 101, 14, 'M', '500000', '50'), (2, 103, 14, 'M', '1000000', '50'), (3, 106, 14, 'M', '200000', '50'), (4, 108, 14, 'M', '3000000', '70'),
(1, 101, 20, 'F', '250000', '50'), (2, 103, 20, 'F', '500000', '50'), (3, 107, 20, 'F', '40000', '75'), (4, 108, 20, 'F', '1500000', '70'),
(4, 109, 20, 'F', '750000', '70'),
(2, 103, 20, 'G', '1000000', '50'), (3, 107, 20, 'G', '120000', '75'), (4, 109, 20, 'G', '1500000', '70');

-- Request forms. Taxonomies: 201 PIMAF (4917), 202 En nuestras manos (4913), 203 Procafé (4916), 204 Innovación (3655, and 0 from the request list)
INSERT INTO vw_tb_taxonomia VALUES (201, 4917), (202, 4913), (203, 4916), (204, 3655), (204, 0);

-- Dates are dd/MM/yyyy HH:mm; FREC is the reception window
INSERT INTO vw_cnfg_tax_fecha VALUES
(201, 1, 'FREC', 'Recepción de solicitudes', '01/12/2026 09:00', '30/11/2027 18:00'),
(202, 1, 'FREC', 'Recepción de solicitudes', '01/12/2026 09:00', '30/11/2027 18:00'),
(203, 1, 'FREC', 'Recepción de solicitudes', '01/12/2026 09:00', '30/11/2027 18:00'),
(204, 1, 'FREC', 'Recepción de solicitudes', '01/12/2026 09:00', '30/11/2027 18:00'),
(204, 2, 'FRES', 'Publicación de resultados', '15/12/2027 09:00', '31/12/2027 18:00');

INSERT INTO vw_conceptos_apoyo_tax VALUES
(201, 'F', 'B1101', 'Paquete tecnológico de maíz', 100, 0, 100, 11011, 'Insumos por hectárea', 3000),
(201, 'F', 'B1102', 'Acompañamiento técnico', 100, 0, 100, 11021, 'Asesoría técnica por productor', 1500),
(202, 'F', 'B1521', 'Infraestructura', 80, 20, 100, 15211, 'Invernadero o bodega rústica', 60000),
(202, 'F', 'B1521', 'Infraestructura', 80, 20, 100, 15212, 'Corral o gallinero', 45000),
(202, 'F', 'B1522', 'Equipamiento', 80, 20, 100, 15221, 'Equipo para transformar productos', 20000),
(202, 'F', 'B1523', 'Paquete tecnológico', 80, 20, 100, 15231, 'Semillas, fertilizantes y herramientas', 30000),
(203, 'F', 'B1601', 'Plantas de café', 100, 0, 100, 16011, 'Planta resistente a roya por hectárea', 9000),
(204, 'F', 'B2101', 'Proyecto de innovación', 70, 0, 70, 21011, 'Equipamiento del proyecto', 1500000),
(204, 'F', 'B2101', 'Proyecto de innovación', 70, 0, 70, 21012, 'Servicios de investigación', 500000),
(204, 'M', 'B2101', 'Proyecto de innovación', 70, 0, 70, 21011, 'Equipamiento del proyecto', 3000000),
(204, 'F', 'B2102', 'Transferencia de tecnología', 70, 0, 70, 21021, 'Módulo demostrativo', 750000);

INSERT INTO tb_cat_tipo_proyecto VALUES
(1, 'Proyecto productivo'), (2, 'Proyecto de innovación tecnológica'), (3, 'Proyecto de infraestructura'), (4, 'Proyecto de transferencia de tecnología');

INSERT INTO tb_r_cnfg_tax_tipo_proyecto VALUES (201, 1), (202, 1), (202, 3), (203, 1), (204, 2), (204, 4);

COMMIT;
