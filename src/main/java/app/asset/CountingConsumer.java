package app.asset;

/**
 * Counts the number of objects offered for consumption.
 */
public class CountingConsumer implements ConsumeListener {

	//
	// Members
	//
	/** The count of matched objects */ 
	private long count = 0; 
	
	//
	// Methods
	//
	/**
	 * @return the count
	 */
	public long getCount() {
		return count;
	}

	/**
	 * Does nothing
	 */
	@Override
	public void finish()
	{}
	
	/**
	 * Increments the counter
	 */
	@Override
	public boolean consume(FileMatcher construct, String objectPath, MetadataEntry metadata, ArchiveEntry entry)
	{
		// Implementation
		this.count++;

		// Gives false for every object, the opposite of the true that LoggingConsumer gives when
		// it has no next consumer.
		return false;
	}	
}
