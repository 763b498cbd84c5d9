/*
 * Gathers every warning, error and fatal error a javax.xml.transform Transformer reports to its
 * ErrorListener as TransformError records. Each record holds the severity and the exception's
 * message, and none of the three callbacks rethrows.
 */
package arc.xml.xslt;

import app.asset.TransformError;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

public class Transform implements ErrorListener
{

   /**
    * The list is created lazily by addError, so it stays null until the first report arrives.
    */
   private List errors;

   /** (Called by Transformer.)
     */
   @Override
   public void warning(TransformerException exception) {
      addError(TransformErrorType.Warning, exception.getMessage());
   }

   /** (Called by Transformer.)
     */
   @Override
   public void error(TransformerException exception)       
   {
      addError(TransformErrorType.Error, exception.getMessage());
   }

   /** (Called by Transformer.)
     */
   @Override
   public void fatalError(TransformerException exception)
   {
      addError(TransformErrorType.Fatal, exception.getMessage());
   }


	private void addError(TransformErrorType errType, String errText)
	{
      if (errors == null)
         errors = new ArrayList();
      errors.add(new TransformError(this,errType, errText));
	}
}
