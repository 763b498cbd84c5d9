/*
 * States of asset content, each carrying a readable description. status maps the server's state
 * string, compared case-insensitively and with the migration target consulted only for the
 * migrating state, onto a constant. immediatelyDownloadable then splits the constants into those
 * it reports as downloadable now and the rest.
 */
package arc.mf.model.asset;

public enum ContentState
{
   	NONE("Asset has no content"), 
   	ONLINE("The content is local to the server and should be fast to retrieve"),
   	OFFLINE("The content is not local to the server (remote or offline), and may take a while to retrieve"),
   	ONLINE_AND_OFFLINE("The content is local to the server as well as having a copy in offline storage and should be fast to retrieve"),
   	SCHEDULED("The content has been scheduled for retrieval, but is not yet online"),
   	COPYING_ONLINE("Content is currently being migrated to online storage"),
   	COPYING_OFFLINE("Content is online - copying to offline storage"),
   	UNKNOWN("Out of the control/visibility of the server"),
   	INVALID("The is an error accessing the content"),
   	MISSING("The content is no longer available/visible"),
   	REACHABLE("The external system containig the content can be reached"),
   	UNREACHABLE("The external system containing the content cannot be reached"),
   	REMOTE("Content is stored in another server and may take some time to retreive"),
	DEGRADED("The content has multiple copies but one or more of the copies is not available, the checksums don't match or it's in error");
   
   private String description;
   
   private ContentState(String description)
   {
      this.description = description;
   }
   
   public String description()
   {
      return this.description;
   }
   
   public static ContentState status(String serverValue, String migrationTarget)
   {
      // Null and any unrecognised string both map to UNKNOWN.
      if(serverValue == null)
      {
         return UNKNOWN;
      }
      
      // The server spells the empty state "no content" and the combined state "online+offline".
      if(serverValue.equalsIgnoreCase("no content"))
      {
         return NONE;
      }
      
      if(serverValue.equalsIgnoreCase("remote"))
      {
         return REMOTE;
      }
     
      if(serverValue.equalsIgnoreCase("online"))
      {
         return ONLINE;
      }
      
      if(serverValue.equalsIgnoreCase("offline"))
      {
         return OFFLINE;
      }
      
      if(serverValue.equalsIgnoreCase("online+offline"))
      {
         return ONLINE_AND_OFFLINE;
      }
      
      if(serverValue.equalsIgnoreCase("scheduled"))
      {
         return SCHEDULED;
      }
      
      if(serverValue.equalsIgnoreCase("migrating"))
      {
         // migrationTarget must be non-null here since it is dereferenced; "online" in any case
         // gives COPYING_ONLINE, any other target COPYING_OFFLINE.
         if(migrationTarget.equalsIgnoreCase("online"))
         {
            return COPYING_ONLINE;
         }
         return COPYING_OFFLINE;
      }
      
      if(serverValue.equalsIgnoreCase("unknown"))
      {
         return UNKNOWN;
      }
      
      if(serverValue.equalsIgnoreCase("missing"))
      {
         return MISSING;
      }
      
      if(serverValue.equalsIgnoreCase("reachable"))
      {
         return REACHABLE;
      }
      
      if(serverValue.equalsIgnoreCase("unreachable"))
      {
         return UNREACHABLE;
      }
      
      if(serverValue.equalsIgnoreCase("invalid"))
      {
         return INVALID;
      }
      
      if(serverValue.equalsIgnoreCase("degraded"))
      {
	  return DEGRADED;
      }
      return UNKNOWN;
   }

   /**
    * Eight constants return false; ONLINE, ONLINE_AND_OFFLINE, COPYING_OFFLINE, REACHABLE, REMOTE
    * and DEGRADED fall to the default, so a newly added constant counts as downloadable unless
    * listed here.
    */
   public boolean immediatelyDownloadable()
   {
      switch(this)
      {
         case NONE:
         case  OFFLINE:
         case SCHEDULED:
         case  COPYING_ONLINE:
         case UNKNOWN:
         case MISSING:
         case UNREACHABLE:
         case INVALID:
            return false;
         default:
            return true;
      }
   }

}
