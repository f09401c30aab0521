/*
 * Names two OLE DB data types, a wide string and a variant.
 */
package rallemex.common.lang;

public enum CdXmlaSchemaType {
  DBTYPE_WSTR,
  DBTYPE_VARIANT
}
