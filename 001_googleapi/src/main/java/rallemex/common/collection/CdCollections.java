package rallemex.common.collection;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CdCollections
{
    /**
     * The item at that index, or the default for a null list or an index out of it.
     */
    public static <T> T getSafe(@Nullable List<T> list, int index, T defaultValue)
    {
        return list == null || index < 0 || index >= list.size() ? defaultValue : list.get(index);
    }
}
