package arc.file.matching;

import app.asset.XmlElement;
import arc.xml.XmlDoc;

import java.util.Collection;

/**
 * The service that a construct of an import profile hands its objects to: its name (or
 * "variable:x" for the value of variable x), its arguments as XML text, and the additions that put
 * the values of each object into those arguments when addMetadata is set.
 */
public class ConsumerService{
	private String		serviceName;
	private String		arguments;
	private boolean		addMetadata;
	private Collection	additions;

	public ConsumerService(String serviceName, String arguments, boolean addMetadata, Collection additions){
		this.serviceName=serviceName;
		this.arguments=arguments;
		this.addMetadata=addMetadata;
		this.additions=additions;
	}

	public String getServiceName(){
		return(serviceName);
	}

	public String getArguments(){
		return(arguments);
	}

	public boolean isAddMetadata(){
		return(addMetadata);
	}

	public Collection getAdditions(){
		return(additions);
	}

	public static class Addition{
		//////////////////////////////////////////////////////////////////////////////////////////////
		//	Instance Members
		//////////////////////////////////////////////////////////////////////////////////////////////

		private String		sourceName;
		private String		targetPath;
		private String		overrideName;
		private As			mode;

		//////////////////////////////////////////////////////////////////////////////////////////////
		//	Construction/Finalization
		//////////////////////////////////////////////////////////////////////////////////////////////

		public Addition(String sourceName, String targetPath, String overrideName, As mode){
			this.sourceName=sourceName;
			this.targetPath=targetPath;
			this.overrideName=overrideName;
			this.mode=mode;
		}

		//////////////////////////////////////////////////////////////////////////////////////////////
		//	Methods
		//////////////////////////////////////////////////////////////////////////////////////////////

		public void insertValue(XmlElement targetNode, String name, String text){
			// Nothing happens for null text or when the target path finds no node. A non-null override
			// name replaces the given name.
			XmlElement		target, parsed;
			XmlDoc		doc;

			try{
				if(text==null) return;
				if(getOverrideName()!=null) name=getOverrideName();
				target=targetNode.findNode(getTargetPath());
				if(target==null) return;
				switch(mode){
				case ELEMENT:
					target.addChild(new XmlElement(name,text));
					break;
				// Replaces the target's value instead of adding a child.
				case VALUE:
					target.setValue(text);
					break;
				case XML:
					try{
						doc=new XmlDoc();
						doc.parse(text);
						parsed=doc.getRoot();
					}catch(Throwable e){
						// A parse failure is rethrown with the variable name attached. Other modes
						// never parse.
						throw new Exception("FCP: failed to parse XML for variable: "+name+": "+e.getMessage(),e);
					}
					// Only the parsed root's children are added; the root element itself is dropped.
					target.addChildren(parsed.getChildren());
					break;
				default:
					break;
				}
			}catch(Throwable e){
				throw sneakyThrow(e);
			}
		}

		public void insertElement(XmlElement targetNode, String name, XmlElement add){
			XmlElement		target, copy;

			if(add==null) return;
			if(getOverrideName()!=null) name=getOverrideName();
			target=targetNode.findNode(getTargetPath());
			if(target==null) return;
			switch(mode){
			case ELEMENT:
				// A renamed copy is added so that add keeps its own name.
				copy=add.copy();
				copy.setName(name);
				target.addChild(copy);
				break;
			case VALUE:
				target.setValue(add.toString());
				break;
			// XML mode has no effect for elements.
			default:
				break;
			}
		}

		// Rethrows any throwable without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
			throw (T)thrown;
		}

		//////////////////////////////////////////////////////////////////////////////////////////////
		//	Accessors
		//////////////////////////////////////////////////////////////////////////////////////////////

		public String getSourceName(){
			return(sourceName);
		}

		public String getTargetPath(){
			return(targetPath);
		}

		public String getOverrideName(){
			return(overrideName);
		}

		// How a value goes into the arguments: as a new element, as the target's value, or as
		// parsed XML whose root's children are added
		public enum As{
			ELEMENT, VALUE, XML
		}
	}
}
