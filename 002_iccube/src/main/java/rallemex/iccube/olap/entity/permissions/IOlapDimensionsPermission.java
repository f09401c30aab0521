package rallemex.iccube.olap.entity.permissions;

/**
 * The dimension permissions a member property is evaluated under.
 */
public interface IOlapDimensionsPermission {
}
