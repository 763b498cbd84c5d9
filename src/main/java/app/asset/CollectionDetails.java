/*
 * Holds the collection settings of an Asset, read from its collection and members elements. Either
 * element may be null; each is parsed only when present, and fields left unread keep their
 * defaults of false, 0 or null. Member ACLs, quotas, visible-to actors and statistics come from
 * helper parsers, and getQuota chooses one quota from the parsed set.
 */
package app.asset;

import arc.mf.model.quota.Quota;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CollectionDetails {

	private Asset asset;
	private boolean leaf;
	private boolean uniqueNameIndex;
	private String storePolicy;
	private String store;
	private boolean containedAssetIndex;
	private boolean containedAssetIndexCascade;
	private List memberAcls;
	private Date memberChangeTime;
	private Collection quotas;
	private long staticCount;
	private Collection query;
	private Collection filter;
	private WormStatePolicy memberWormPolicy;
	private List visibleTo;
	private StorageStatistics statistics;
	
	/**
	 * Leaves every setting at its default; the three-argument constructor chains here before
	 * parsing.
	 */
	public CollectionDetails( Asset asset ) {
		this.asset = asset;
	}
	
	public CollectionDetails( Asset asset, XmlElement collData, XmlElement membersData ) {
		this(asset);
		
		if( collData != null ) {
			leaf = collData.getBooleanOrDefault("leaf", false);
			uniqueNameIndex = collData.getBooleanOrDefault("unique-name-index",false);
			
			storePolicy = collData.selectText("store-policy");
			store = collData.selectText("store");
			
			containedAssetIndex = collData.getBooleanOrDefault( "contained-asset-index", false );
			// The cascade attribute is read on its own, so it can be true even when
			// contained-asset-index is false.
			containedAssetIndexCascade = collData.getBooleanOrDefault( "contained-asset-index/@cascade", false );
			
			List list = collData.findAll("member-acl");
			if( CollectionUtil2.isNotEmpty(list) ) {
				// Member ACLs stay null unless at least one member-acl element exists.
				memberAcls = AccessRecord.parseInheritedList(list);
			}			
			memberChangeTime = collData.getDate("member-change-time");
			
			
			XmlElement node = collData.findNode("member-worm-policy");
			memberWormPolicy = node==null ? null : 
				new WormStatePolicy(node);
			quotas = AssetPathQuota.parseQuotas( asset, collData.findNode("quota") );
			// Each visible-to actor element becomes an ActorDescribeRequest through ActorMapper.
			visibleTo = CollectionUtils.transform( collData.findAll("visible-to/actor"), new ActorMapper(this) );

			XmlElement statisticsData = collData.findNode( "statistics" );
			if ( statisticsData != null ) { 
				statistics = StorageStatistics.parse( statisticsData );
			}

		}
		
		if( membersData != null ) {
			// The static member count is 0 when the members element has no static child.
			this.staticCount = membersData.getLongOrDefault("static", 0L);
			query = membersData.selectFiltered( "query", new CollectionRefMapper(this) );
			filter = membersData.selectValues("filter");
		}
	}
	
	public boolean isLeaf() {
		return leaf;
	}
	
	public boolean isUniqueNameIndex() {
		return uniqueNameIndex;
	}
	
	public List getMemberAcls() {
		return memberAcls;
	}
	
	public boolean hasMemberAcls() {
		return CollectionUtil.isNotEmpty( memberAcls );
	}
	
	public boolean hasQuotas() {
		return CollectionUtil2.isNotEmpty( quotas );
	}
	
	/**
	 * The first quota seen becomes the ceiling. A later quota replaces it only when its remaining
	 * is no more than the lowest remaining so far and it is not enforced; the lowest remaining is
	 * updated either way. For example, with quota A enforced at 100 remaining followed by B
	 * unenforced at 50, A is taken first and B then replaces it, giving B.
	 */
	public Quota getQuota() {
		if( !hasQuotas() ) return null;
		Quota ceiling = null;
		long ceilingRemaining = Long.MAX_VALUE;
		
		for( Iterator i=quotas.iterator(); i.hasNext(); ) {
			Quota quota = (Quota)i.next();
			long remaining = quota.getRemaining();
			if( remaining <= ceilingRemaining ) {
				if( ceiling == null ) ceiling = quota;
				if( !quota.isEnforced() ) ceiling = quota;
				ceilingRemaining = remaining;
			}
		}
		return ceiling;
	}
	
	public List getVisibleTo() {
		return visibleTo;
	}
	
	public boolean hasStatistics() {
		return this.statistics != null;
	}
	
	public StorageStatistics getStatistics() {
		return this.statistics;
	}	
}
