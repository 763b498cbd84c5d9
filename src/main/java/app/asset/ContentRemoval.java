/*
 * Records how an asset's content was removed: who removed it, when, the action and the reason.
 */
package app.asset;

import arc.mf.model.asset.AssetContent;

import java.util.Date;

public class ContentRemoval {

	private long byUid;
	private Date time;
	private AssetContent.RemoveAction action;
	private String reason;
	
	final AssetContent content;
	
	public ContentRemoval( AssetContent content, XmlElement data ) {
		this.content = content;
		
		// byUid is -1 when the by/uid element is absent.
		byUid = data.getLongOrDefault( "by/uid", -1L );
		time = data.getDate("time");
		
		String v = data.selectText("action");
		// The action text is matched ignoring case; any value other than destroy or truncate
		// leaves action null.
		if( v.equalsIgnoreCase("destroy") ) action = AssetContent.RemoveAction.DESTROY;
		else if( v.equalsIgnoreCase("truncate") ) action = AssetContent.RemoveAction.TRUNCATE;
		else action = null;
		
		reason = data.selectText("reason");
	}	
}
