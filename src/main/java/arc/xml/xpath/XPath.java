package arc.xml.xpath;

import app.asset.AndMatcher;
import app.asset.AttributeNode;
import app.asset.AttributePredicate;
import app.asset.ChildPredicate;
import app.asset.NodeMatcher;
import app.asset.PathStep;
import app.asset.PlainStep;
import app.asset.PredicateStep;
import app.asset.StringUtil;
import app.asset.XmlElement;
import app.asset.XmlNode;
import arc.xml.xpath.parser.XPathCompiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Gets matching nodes from XmlElements based on a string xpath parameter.
 * Currently supported xpath syntaxes are;
 * name,name1/name2/...
 * /name1/name2/...
 * A last segment beginning with '@' names an attribute of the element
 * matched so far.
 * Paths containing [] predicates are compiled by the XPathCompiler.
 *      
 * selectNodes returns all matching nodes, selectSingle only the first one.
 * Nodes missing along a path can also be created. Predicates used for that
 * must be of the form attr=value or element=value with constant values,
 * optionally joined into a list of such expressions.
 */

public class XPath {

   private List  steps;

   public XPath() {
      this.steps = null;
   }
   public XPath(List steps) {
      this.steps = steps;
   }
   
   /**
    * Converts the passed string xpath into a class XPath with
    *  1 or more PathStep's that are used to evaluate a XMLElement tree.
    *  See format info in class declaration.
    *  @param xpath string specifying the slashed separated element
    *  names plus optional expressions. See class description.
    *  @return XPath where steps  PathStep's can be applied to any xml tree for matches.
    */
   public static XPath parse(String xpath) {
      // Leading and trailing slashes are stripped, so "/a/b/" and "a/b" produce the same steps and
      // are both searched from the start element's children.
      String trimmed = trimSlashes(xpath);
      if (trimmed == null)
         throw new ExInvalid(xpath, "no element names");
      xpath = trimmed;
      // A path without '[' is split on '/' here. Any path with a predicate goes to the compiler
      // instead.
      if (xpath.indexOf('[') == -1) { // special easy to parse case
         // just a slashed separated list ok
         int slashCt = StringUtil.countChar(xpath,'/'); 
         // slashCt sets the initial capacity. It is also the count compared against when an
         // attribute segment is followed by more segments.
         List steps = new ArrayList(slashCt);
         int start = 0;
         int pos = xpath.indexOf('/', start);
         while (pos != -1) {
            String name = xpath.substring(start, pos);
            // An '@' segment ends the path. The steps up to and including it are returned, and
            // later segments are not parsed into steps.
            if (name.startsWith("@")) {
               String attrName = name.substring(1);
               steps.add(new PlainStep(attrName));
               if (steps.size() < slashCt)
                  throw new ExInvalid(name, 
                     "trailing separaators after attribute");
               return new XPath(steps);
            }
            else 
               steps.add(new PredicateStep(name));
            start = pos + 1;
            if (start >= xpath.length())
               break; // done
            pos = xpath.indexOf('/', start);
         } // while
         // The text after the last slash, or the whole path when there is no slash, becomes the
         // final step.
         if (start < xpath.length())
         {
            String name = xpath.substring(start);
            // the final one left is the real one.
            if (name.startsWith("@")) {
               name = name.substring(1);
               steps.add(new PlainStep(name));
            }
            else 
              steps.add(new PredicateStep(name));
         }
         return new XPath(steps);
      }
      // handle the [ ] group syntax with the compiler
      try {
         // Errors from the compiler, checked ones included, are rethrown unchanged even though
         // parse declares none.
         return XPathCompiler.compile(xpath);
      } catch (Throwable aErr) {
         throw sneakyThrow(aErr);
      }
   }
      
   /**
    * Returns null for a path made only of slashes, e.g. "/" or "//". Otherwise the path is
    * returned without outer slashes, e.g. "/a/b/" becomes "a/b".
    */
   public static String trimSlashes(String path) {
      while (path.startsWith("/")) {
         if (path.length() == 1)
            return null; //  just the root.
         path = path.substring(1);
      }
      while (path.endsWith("/"))
          path = path.substring(0, path.length() -1);
      return path;
   }  
   
   public void addStep(PathStep step) {
      if (steps == null)
         steps = new ArrayList();
      steps.add(step);
   }
  
   /** Returns the first node below start that matches this path.
    * @param start root XmlElement where the search is from.
    * @return the matching XmlElement or AttributeNode; null if none matches
    *   or there are no steps.
    */

   public XmlNode selectSingle(XmlElement start) {
      // create is false here, so a lookup never modifies the tree.
      return (steps == null)? null: selectOrCreate(start,0,false,null);
   }

   /** Get matches as a list of XmlNode's.
    * @param start is the element/node to begin searching from.
    * @return a List of the XmlElement's that match the last
    * XPath step name in the path, or null when nothing matches.
    * When steps names size > 1 then they are used as the 
    * as the names of a series of descendents to look for.
    * If the final step is an attribute step, the matching attributes
    * are returned in the list.
    */
   public List selectNodes(XmlElement start) {
      return (steps == null)? null: collectMatches(start,0,0);
   }

   /** Get the value of the XmlNode's matching this Xpath.
    * @param start the element to begin searching from.
    *  If the value for an node is null, then the values from its descendents are obtained.
    * @param distinct true to eliminate duplicates.
    * @return a Collection implementation: List for nondistinct; else Set.  
    * If nothing matches null is returned.
    */
   public Collection selectValues(XmlElement start, boolean distinct) {
      if (steps == null)
         return null;
      List aList = collectMatches(start,0,0);
      if (aList == null)
         return null;
      // With distinct, a TreeSet sorts the values by natural order, so they must be mutually
      // comparable. Otherwise the values keep match order and duplicates.
      Collection values = distinct? 
         (Collection) (new TreeSet()):
         (Collection) (new ArrayList(aList.size()));
      // check each returned node for a string value, if none
      // get at values (if there are any child elements)
      for (int ix = 0; ix < aList.size(); ++ix) {
         XmlNode aNode = (XmlNode) aList.get(ix);
         // A node without its own value contributes its descendants' values instead. Attributes
         // and childless elements with a null value contribute nothing.
         if (aNode.getValue() == null) {
            if (aNode instanceof XmlElement) {
               XmlElement anE = (XmlElement)aNode;
               if (anE.hasChildren()) {
                  Collection childValues = anE.getValues();
                  if (childValues == null)
                     continue; // no nested values; skip this container
                  values.addAll(childValues);
               }
            }
         }
         else
            values.add(aNode.getValue());
      }
      return values;
    }       
      
   /**
    * Depth-first search that returns the first match. With create set, the recursion into the
    * first matching child creates whatever is missing below it. A new sibling is therefore added
    * here only when no child matches at all.
    */
   private XmlNode selectOrCreate(XmlElement current, int stepIx, 
                          boolean create, String setValue) {
      // Reached when the steps run out without a target, e.g. when the last step is a parent step.
      if (stepIx == steps.size())
         return null; // finished up the tree without target; 
      PathStep aStep = (PathStep)steps.get(stepIx);
      if (aStep instanceof PredicateStep) {
         PredicateStep aClassStep = (PredicateStep) aStep;
         if (aClassStep.isParent()) {
            XmlElement parent = current.getParent();
            if (parent == null)
               return null;
            return selectOrCreate(parent, stepIx + 1, create, setValue);
         }   
         Map previous = null;
         // Per-name counts are tracked only for steps that filter by position.
         if (aClassStep.isPositional()) 
            previous = new HashMap();
         List children = current.getChildren();
         if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
               XmlElement nextCur = (XmlElement) it.next();
               int previousSeen = positionOf(previous, nextCur);
               if (aClassStep.matches(nextCur, previousSeen)) {            
                  // if is target return that node
                  if (stepIx == steps.size() -1) 
                     return nextCur;   
                  XmlNode theNode = selectOrCreate(nextCur, stepIx +1, create, setValue);
                  if (theNode != null)
                     return theNode;
                  // on null just go to next in this loop and check it out.
               }
            } // while each children
         }
         if (create) {
            // didn't find it; create it; it belongs to current.
            XmlElement aNode = new XmlElement(aClassStep.getName());
            current.addChild(aNode);
            NodeMatcher pred = aClassStep.getPredicate();
            if (pred != null) 
               autoCreate(aNode, pred); // adds attrs, etc
            // if it's the target then add value to it
            if (stepIx == steps.size() -1) {
               // Only the target gets setValue. Intermediate elements created on the way get no
               // value.
               aNode.setValue(setValue);
               return aNode;
            }   
            return selectOrCreate(aNode,stepIx + 1, create, setValue);
         }
         return null; // not found.
      } 
      else {
         // attribute step
         PlainStep aStep2 = (PlainStep)aStep;
         // An attribute step ends the walk, whether or not more steps follow it.
         AttributeNode aNode = current.getAttribute(aStep2.getName());
         if (aNode == null && create) {
            // setValue is applied only when the attribute is created. An existing attribute is
            // returned with its value unchanged.
            aNode = new AttributeNode(aStep2.getName(), setValue);
            current.addAttribute(aNode);
         }
         return aNode;
      } // attribute step
   } 
   
   /**
    * Each item of an expression list is applied in order. When a later item is rejected, the
    * attributes and children added by earlier items stay on the element.
    */
   private void autoCreate(XmlElement current, NodeMatcher pred) {
      try {
         // create XmlElements or attributes from predicate
         // so long as the predicate contains name=value with a constant value
         if (pred instanceof AndMatcher) {
            AndMatcher theList = (AndMatcher)pred;
            Iterator it = theList.getMatchers().iterator();
            while (it.hasNext()) {
               NodeMatcher nextPred = (NodeMatcher)it.next();
               autoCreate(current, nextPred);
            }
         }
         else if (pred instanceof AttributePredicate) {
            // handles a simple name=valueLitteral 
            AttributePredicate aPred = (AttributePredicate)pred;
            String name = aPred.getName();
            if (aPred.getOperator() != 1)
               throw new Exception("Can only create XPath elements with attributes that have constant values.");
            String value = aPred.getValue().toString();
            AttributeNode aNode = new AttributeNode(name, value);
            current.addAttribute(aNode);
         }
         else if (pred instanceof ChildPredicate) {
            ChildPredicate ePred = (ChildPredicate)pred;
            String name = ePred.getName();
            if (ePred.getOperator() != 1)
               throw new Exception("Can only create XPath elements with element that have constant values.");
            String value = ePred.getValue().toString();
            XmlElement anE = new XmlElement(name, value);
            current.addChild(anE);
         }
         else
            throw new Exception(
               "Cannot auto create XPaths with expressions other than " +
               "'attr=value' or 'attr1=value and attr2=value'.");
      } catch (Throwable aErr) {
         throw sneakyThrow(aErr);
      }
   } 

   /**
    * The position of the element among the earlier siblings of its name, counted in previous;
    * 0 when previous is null (a step that does not filter by position).
    * Positions are zero-based per qualified name. For siblings a, b, a the counts are 0, 0, 1.
    */
   private static int positionOf(Map previous, XmlElement e) {
      if (previous == null)
         return 0;
      Integer previousCt = (Integer)previous.get(e.getQualifiedName());
      int position = (previousCt == null) ? 0 : previousCt.intValue() + 1;
      previous.put(e.getQualifiedName(), position);
      return position;
   }

   /** Collect the list of matching descendent nodes according to Xpath.
    * @param current element whose children are matched against the step.
    * @param iii position of current among its siblings (unused).
    * @param stepIx index to current step being sought.
    * @return the nodes that match the complete list of steps from stepIx on,
    *  or null when none match.
    * The xpath can lead to an XmlElement or an AttributeNode.
    */
   private List collectMatches(XmlElement current, int iii, int stepIx) {
      if (stepIx == steps.size())
         return null; // finished up the tree without target; 
      PathStep aStep = (PathStep)steps.get(stepIx);
      if (aStep instanceof PredicateStep) {
         PredicateStep aClassStep = (PredicateStep) aStep;
         if (aClassStep.isParent()) {
            XmlElement parent = current.getParent();
            if (parent == null)
               return null;
            return collectMatches(parent, 0, stepIx + 1);
         }
         List matches = null;
         List children = current.getChildren();
         if (children == null)
            return null;
         Map previous = aClassStep.isPositional() ? new HashMap() : null;
         for (int ix = 0; ix < children.size(); ++ix) {
            XmlElement nextCur = (XmlElement) children.get(ix);
            if (aClassStep.matches(nextCur, positionOf(previous, nextCur))) {
               // matches of the last step are collected directly
               if (stepIx == steps.size() -1) {
                  if (matches == null)
                     matches = new ArrayList();
                  matches.add(nextCur);
                  continue;
               }
               // nested matches returned together
               List subNodes = collectMatches(nextCur,ix,stepIx+1);
               if (subNodes != null) {
                  if (matches == null) 
                     matches = subNodes; // first match
                  else
                     matches.addAll(subNodes);
               }
            }
         }     
         return matches;
      }
      else { 
         // get the attribute
         AttributeNode aNode = current.getAttribute(((PlainStep)aStep).getName());
         if (aNode == null)
            return null;
         else {
            List aList = new ArrayList(1);
            aList.add(aNode);
            return aList;
         }
      }
   } 

   @Override
   public String toString() {
      // Steps are joined with '/' and no leading slash. Returns null when there are no steps.
      if (steps == null)
         return null;
      String aStr = null;
      Iterator it = steps.iterator();
      while (it.hasNext()) {
         PathStep aStep = (PathStep)it.next();
         // use Steps descibe to get string representing step
         if (aStr == null)
            aStr = aStep.getName();
         else
            aStr = aStr+"/"+aStep.getName();
      }
      return aStr;
   }

   /** Rethrows the passed throwable unchanged without declaring it. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each call site, so no throws clause is needed. The
      // return type lets callers write "throw sneakyThrow(e)" so the compiler sees the method end.
      throw (T) thrown;
   }

   public static class ExInvalid extends RuntimeException {
     
      public ExInvalid(String xpath, String message) {
         // For example, message "bad" and xpath "a" give "bad in xpath=a".
         super(message + " in xpath=" + xpath);
      }
      
   }
}
