package com.evveza.common.lambda;

/**
 * A function of one argument: gives R for a P.
 */
public interface FunctionGet1<R, P> {
    R get(P value);
}
