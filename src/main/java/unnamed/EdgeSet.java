/*
 * Edge variant of EdgeCollection. transform builds a new EdgeSet in which each element is replaced
 * by element.transformed(transform), in the original order. The existing items list is only read,
 * and toString always yields "Edge".
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import kotlin.collections.builders.ListBuilder;

final public class EdgeSet extends EdgeCollection
{
    public EdgeSet(List list)
    {
        super(list);
    }

    @Override
    public final EdgeCollection transform(ElementTransform transform)
    {
        ListBuilder listBuilderList = ListBuilderUtils.createListBuilder();
        List list = this.items;
        int size = list.size();
        // Every item is cast to EdgeElement, so a list holding anything else fails here with
        // ClassCastException.
        for(int i = 0; i < size; ++i)
        {
            EdgeElement element = (EdgeElement) list.get(i);
            listBuilderList.add(element.transformed(transform));
        }

        ListBuilder ref = ListBuilderUtils.build(listBuilderList);
        return new EdgeSet((List) Objects.requireNonNull(ref));
    }

    @Override
    public final String toString()
    {
        return "Edge";
    }
}
