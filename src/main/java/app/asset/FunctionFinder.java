package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.CastFunction;
import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionContext;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction.InvalidNumberOfArguments;
import arc.function.Scope;
import arc.function.parser.FunctionCompiler;

import java.io.File;
import java.text.ParseException;

/**
 * This Finder searches for matches using the per-file supplied expression 
 * <p>
 * If the expression returns "true", then the file is deemed a match
 * 
 *
 */
public class FunctionFinder extends FileFinder {

	//
	// Members
	//
	/** The expression to use for matching */
	String expression = null;

	/**
	 * Constructor. Used to instantiate an instance of this finder
	 * @param expression
	 * @param maxDepth
	 * @param basePath
	 * @param verbose
	 * @param parser
	 */
	public FunctionFinder(String expression, int maxDepth, String basePath, boolean verbose, MetadataParser parser) {
		// Parent
		super(verbose);

		// Setup
		this.expression = expression;
		this.setMaxDepth(maxDepth);
		this.setBasePath(basePath);
		this.setParser(parser);
	}

	/**
	 * If we don't have a file to test against, return false, Otherwise evaluate the expression
	 * 
	 * @throws InvalidNumberOfArguments 
	 * @throws ParseException 
	 * @throws MissingElementContextException 
	 * @throws ExSyntaxError 
	 * @throws FunctionErrorException 
	 * @throws ExInvalid 
	 * @throws ExNotHierarchicalId 
	 */
	@Override
	public boolean matchesFile(File proposedFile, File fileExpected) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError, FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, ParseException {
		// Preconditions
		if (proposedFile == null) {
			return false;
		}

		// Implementation
		CompiledFunction function = FunctionCompiler.compile(this.expression, FunctionContext.create());

		// The expression is compiled again for every tested file.
		Scope localScope = new Scope();
		// Expressions can read source.name, source.path, current.name and current.path.
		// fileExpected must be non-null.
		localScope.set("source.name", fileExpected.getName());
		localScope.set("source.path", PathUtil.pathOf(fileExpected));
		localScope.set("current.name", proposedFile.getName());
		localScope.set("current.path", PathUtil.pathOf(proposedFile));
		// setCurrent hands back the scope it replaces. The finally block puts that scope back even
		// when evaluation throws.
		Scope previousScope = Scope.setCurrent(localScope);

		if (this.isVerbose()) {
			this.log("\t\tComparing: \'" + proposedFile.getName() + "\' to \'" + this.expression + "\' with scope " + localScope.toString());
		}

		try {
			// The result is converted with CastFunction.toBoolean; only a result it treats as true
			// counts as a match.
			return CastFunction.toBoolean(function.evaluate());
		} finally {
			Scope.setCurrent(previousScope);
		}
	}
}
