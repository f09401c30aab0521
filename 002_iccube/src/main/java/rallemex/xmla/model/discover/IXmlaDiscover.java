package rallemex.xmla.model.discover;

/**
 * Marks the types whose rows a discover request answers.
 */
public interface IXmlaDiscover {
}
