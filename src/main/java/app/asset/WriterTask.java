/*
 * Runnable for the writer thread; it only runs the owning stream's runWriter loop.
 */
package app.asset;

class WriterTask implements Runnable
{
	final AsyncOutputStream owner;
	
	WriterTask(AsyncOutputStream _owner)
	{
		owner = _owner;
	}
	
	@Override
	public void run()
	{
		owner.runWriter();
	}
}
