/*
 * Checks that ShuntingYard gives & precedence over |, groups with parentheses, and throws
 * IllegalArgumentException on an unbalanced parenthesis or a missing operand.
 */
package com.alsadex.beacon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShuntingYardTest {

    @Test
    public void andBindsTighterThanOrAndParenthesesGroup() {
        // Read as F|(T&F), which is false; strict left-to-right evaluation would give true.
        assertFalse(new ShuntingYard("F|T&F").evaluate());
        assertTrue(new ShuntingYard("T&(F|T)").evaluate());
        assertFalse(new ShuntingYard("(T|F)&F").evaluate());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unbalancedParenthesisIsRejected() {
        new ShuntingYard("T&F)").evaluate();
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingOperandIsRejected() {
        new ShuntingYard("T&").evaluate();
    }
}
