/*
 * Supplies the name "base64.decode.to.string" and builds a new Base64DecodeStringFunction from an
 * argument list; argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class Base64DecodeStringFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new Base64DecodeStringFunction(args);
      }

    @Override
    public String getName()
      {
        return ("base64.decode.to.string");
      }
  }
