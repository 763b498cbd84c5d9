package arc.file.matching;

import app.asset.XmlNode;
import arc.xml.XmlDoc;

public class ConsumerService$Addition{
	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Instance Members
	//////////////////////////////////////////////////////////////////////////////////////////////

	private String		sourceName;
	private String		targetPath;
	private String		overrideName;
	private ConsumerService$Addition$As			mode;

	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Construction/Finalization
	//////////////////////////////////////////////////////////////////////////////////////////////

	public ConsumerService$Addition(String sourceName, String targetPath, String overrideName, ConsumerService$Addition$As mode){
		this.sourceName=sourceName;
		this.targetPath=targetPath;
		this.overrideName=overrideName;
		this.mode=mode;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	public void insertValue(XmlNode targetNode, String name, String text){
		// Nothing happens for null text or when the target path finds no node. A non-null override
		// name replaces the given name.
		XmlNode		target, parsed;
		XmlDoc		doc;

		try{
			if(text==null) return;
			if(getOverrideName()!=null) name=getOverrideName();
			target=targetNode.findNode(getTargetPath());
			if(target==null) return;
			switch(mode){
			case ELEMENT:
				target.addChild(new XmlNode(name,text));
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

	public void insertElement(XmlNode targetNode, String name, XmlNode add){
		XmlNode		target, copy;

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
}
