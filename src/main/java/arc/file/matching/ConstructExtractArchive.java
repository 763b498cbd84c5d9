package arc.file.matching;

import app.asset.ArchiveDriver;
import app.asset.ArchiveExtractor;
import app.asset.CollectionUtil2;
import app.asset.ContentSource;
import app.asset.ContentType;
import app.asset.PathUtil;
import app.asset.StringUtil;
import arc.archive.ArchiveRegistry;
import arc.function.CompiledFunction;
import arc.function.FunctionContext;
import arc.function.Scope;
import arc.function.parser.FunctionCompiler;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ConstructExtractArchive{
	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Instance Members
	//////////////////////////////////////////////////////////////////////////////////////////////

	// Public Members
	public ConstructExtractArchive.NameType	nameType;
	public String		nameSource;
	public boolean	keepDirectories;
	public boolean	skipErrors;
	public boolean	overwrite;
	public boolean	skipExisting;


	// Private Members
	private ContentSource	archiveReader;
	private String			matchedExtension;

	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Construction/Finalization
	//////////////////////////////////////////////////////////////////////////////////////////////

	public ConstructExtractArchive(boolean overwrite, boolean skipExisting, boolean keepDirectories, boolean skipErrors, ConstructExtractArchive.NameType nameType, String nameSource){
		this.nameType=ConstructExtractArchive.NameType.FILENAME;
		this.nameSource=null;
		this.keepDirectories=keepDirectories;
		this.skipErrors=skipErrors;
		this.overwrite=overwrite;
		this.skipExisting=skipExisting;
		this.nameType=nameType;
		this.nameSource=nameSource;
		String type=null;
		archiveReader=null;
		if(StringUtil.hasText(type)) archiveReader=new ContentType(type);
		matchedExtension=null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Public Methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	public void reset(){
		archiveReader=null;
		matchedExtension=null;
	}

	/**
	 * Caches the first archive type found. Until reset() it returns true for any file without
	 * checking it.
	 */
	public boolean matchesArchive(File targetFile){
		String extension;
		List extensions;
		ArchiveDriver desc;

		// If archive type has already bee determined, then this file is know to be an archive
		if(archiveReader!=null) return(true);

		// Determine whether the file extension matches a supported archive type
		extensions=PathUtil.splitExtensions(targetFile.getName());
		if(CollectionUtil2.isEmpty(extensions)) return(false);
		// Only the first extension with a registered archive type is used. The content type is
		// that type's first MIME type.
		for(Iterator i=extensions.iterator(); i.hasNext();){
			extension=(String)i.next();
			desc=ArchiveRegistry.findByExtension(extension);
			if(desc!=null){
				archiveReader=new ContentType(desc.getMimeTypes()[0]);
				matchedExtension=extension;
				break;
			}
		}
		return(archiveReader!=null);
	}

	/**
	 * Returns null for a null or non-archive file, and for an existing target when skipExisting is
	 * set. The cached archive type is cleared after a successful extraction or a skipped existing target.
	 */
	public File extractArchive(File archiveSourceDirectory, File archiveFile){
		String	filename;
		String	name=null;
		File		targetDirectory;
		String	targetName=null;
		String	source;
		File		parentDir;
		String	parentName=null;
		Scope		scope;
		CompiledFunction	function;
		Scope		previousScope=null;

		try{
			// Only process files with a supported archive type
			if(archiveFile==null || !matchesArchive(archiveFile)) return(null);
			filename=archiveFile.getName();

			// Determine target directory filename
			name=null;
			// Removes the matched extension and its dot. For example, "scan.zip" matched as "zip"
			// drops 3+1 characters and leaves "scan".
			if(StringUtil.hasText(matchedExtension)) name=filename.substring(0,filename.length()-(matchedExtension.length()+1));
			else name=PathUtil.stripExtension(filename);
			if(nameType==ConstructExtractArchive.NameType.FILENAME) targetName=name;
			else if(nameType==ConstructExtractArchive.NameType.LITERAL) targetName=nameSource;
			else if(nameType==ConstructExtractArchive.NameType.FUNCTION){
				parentDir=archiveFile.getParentFile();
				parentName=(parentDir==null)? "/":parentDir.getName();
				function=FunctionCompiler.compile(nameSource,FunctionContext.current());
				scope=new Scope();
				scope.set("filename",filename);
				scope.set("name",name);
				scope.set("path",parentName);
				// The previous scope is restored in finally, so a failing function does not leave
				// its scope installed.
				previousScope=Scope.setCurrent(scope);
				try{
					source=function.evaluate().toString();
					targetName=source;
					if(StringUtil.isEmpty(targetName)) System.out.println("ConstructExtractArchive: No directory name returned from function ["+nameSource+"], with input [name="+filename+",path="+parentName+"]");
				}catch(Throwable e){
					System.out.println("ConstructExtractArchive: Error processing function ["+nameSource+"], with input [name="+filename+",path="+parentName+"]");
				}finally{Scope.setCurrent(previousScope);}
				if(StringUtil.isEmpty(targetName)) throw new Exception("Unable to extract archive '"+filename+"'. No directory name returned from function ["+nameSource+"]");
			}

			// If target name starts with '/', strip first character
			if(targetName.startsWith("/")) targetName=targetName.substring(1);

			// Ensure target directory exists
			targetDirectory=archiveFile.getParentFile();
			targetDirectory=new File(targetDirectory,targetName);
			// If the directory is missing it is created. If it exists, skipExisting wins even when
			// overwrite is set. Otherwise it is reused only with overwrite.
			if(!targetDirectory.exists()) PathUtil.makeDirectories(targetDirectory);
			else if(this.skipExisting){reset(); return(null);}
			else if(!this.overwrite) throw new Exception("Unable to extract archive '"+filename+"'. Target directory already exists ('"+PathUtil.getDisplayPath(targetDirectory)+"')");

			// Extract the archive contents into the destination directory
			ArchiveExtractor.extract(ArchiveRegistry.openArchive(archiveFile,this.archiveReader),targetDirectory,this.keepDirectories,this.skipErrors,this.overwrite,false,null,true);

			// Reset state and return the target directory
			reset();
			return(targetDirectory);
		}catch(Throwable e){
			// Checked exceptions pass through unwrapped. The method never returns; its return type
			// only lets the call be written as a throw.
			throw sneakyThrow(e);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Private Methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
		throw (T)thrown;
	}

	// Where the name of an extracted file comes from
	public enum NameType{
		FILENAME, LITERAL, FUNCTION
	}

}
