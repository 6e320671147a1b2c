package unnamed;

import org.jaudiotagger.tag.asf.AsfFieldKey;

/**
 * Representation of an ASF field.
 */
public class AsfTagField implements MetadataField, Cloneable
{
	public AsfMetadataItem field;

	public AsfTagField()
	{

	}

	/**
	 * Copy constructor.
	 *
	 * @param field
	 */
	public AsfTagField(AsfMetadataItem field)
	{
		// The copy takes the source's container type, name and data type. Its content comes from
		// the source's getRawData.
		this.field = new AsfMetadataItem(field.containerType, field.name, field.dataType, 0);
		this.field.content = field.getRawData();
	}

	@Override
	public final String getId()
	{
		return field.name;
	}

	@Override
	public boolean isEmpty()
	{
		// Empty means zero content bytes. content must be non-null here.
		return field.content.length == 0;
	}

	@Override
	public final byte[] getRawData()
	{
		return field.getRawData();
	}

	/**
	 * Returns {@code true} if this field's key is listed in {@link AsfFieldSets#commonFields}.
	 */
	@Override
	public final boolean isKnownKey()
	{
		return AsfFieldSets.commonFields.contains(AsfFieldKey.a(field.name));
	}

	/**
	 * Represent the ASF field as a Readable String
	 *
	 */
	@Override
	public final String toString()
	{
		return field.toDisplayString();
	}

	@Override
	public final Object clone()
			throws CloneNotSupportedException
	{
		// Object.clone is shallow, so the copy shares the same field object.
		return super.clone();
	}
}
