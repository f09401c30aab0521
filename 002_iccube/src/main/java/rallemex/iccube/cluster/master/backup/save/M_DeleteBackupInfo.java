/*
 * Immutable record of one backup deletion: the schema, the backup's timestamp held as text, and
 * whether it was deleted, all set once by the constructor.
 */
package rallemex.iccube.cluster.master.backup.save;

/**
 * Outcome of deleting one backup of a schema.
 */
public class M_DeleteBackupInfo {
  private final String schema;
  private final String timestamp;
  private final boolean deleted;

  public M_DeleteBackupInfo(String schema, String timestamp, boolean deleted) {
    this.schema = schema;
    this.timestamp = timestamp;
    this.deleted = deleted;
  }

  public String getSchema() {
    return schema;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public boolean isDeleted() {
    return deleted;
  }
}
