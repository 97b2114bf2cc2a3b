package com.alsadex.beacon;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Implementation of the Shunting-yard parsing algorithm for boolean operations.
 */
public class ShuntingYard {

    private String mOperation;
    private LinkedList<Object> mTokenList;

    public ShuntingYard(String operation) {
        if (TextUtils.isEmpty(operation)) {
            throw new IllegalArgumentException("The operation cannot be null or empty");
        }

        mOperation = operation;
    }

    /**
     * Translates the infix operation (e.g. "T&(F|T)") into a postfix token list so that it can
     * be easily processed
     */
    private void format() {
        // Create a new list
        mTokenList = new LinkedList<>();
        // Create stack
        Deque<String> stack = new LinkedList<>();

        // For all characters in the expression
        for (char c : mOperation.toCharArray()) {
            switch (c) {
                case 'T':
                    // If token, append to end of list
                    mTokenList.push(true);
                    break;
                case 'F':
                    mTokenList.push(false);
                    break;
                case '&':
                    // If operator
                    // While stack not empty AND top of stack is an operator of the same precedence
                    while (!stack.isEmpty() && stack.peek().equals("&")) {
                        // Pop operators from the stack onto the output list
                        mTokenList.push(stack.pop());
                    }
                    // Push the new operator on the stack
                    stack.push("&");
                    break;
                case '|':
                    // If operator
                    // While stack not empty AND top of stack is an operator
                    while (!stack.isEmpty() && (stack.peek().equals("|") || stack.peek().equals("&"))) {
                        // Pop operators from the stack onto the output list
                        mTokenList.push(stack.pop());
                    }
                    // Push the new operator on the stack
                    stack.push("|");
                    break;
                case '(':
                    // If left parenthesis, push to stack
                    stack.push("(");
                    break;
                case ')':
                    // If right parenthesis
                    // While the thing on top of the stack is not a left parenthesis
                    while (!"(".equals(stack.peek())) {
                        // Pop the thing from the stack into the output list
                        if (stack.isEmpty()) {
                            throwIllegalOperation();
                        }
                        mTokenList.push(stack.pop());
                    }
                    // Pop the left parenthesis from the stack, but not into the output list
                    stack.pop();
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Found invalid character '%c'", c));
            }
        }
        // While there are tokens on the stack
        // Pop the operator from the stack into the output list
        while (!stack.isEmpty()) {
            mTokenList.push(stack.pop());
        }

        Collections.reverse(mTokenList);
    }

    private void throwIllegalOperation() {
        throw new IllegalArgumentException(String.format("Illegal operation %s", mOperation));
    }

    /**
     * Reparses on every call, so evaluate can be called repeatedly on the same instance.
     */
    public boolean evaluate() {
        format();

        if (mTokenList.size() < 1) {
            throwIllegalOperation();
        }

        while (mTokenList.size() > 1) {
            // While more than one token remains, reduce the first operator with its two operands

            int indexOfFirstOperator = getFirstOperatorIndex();
            // A postfix operator needs two boolean operands before it. Fewer means the expression
            // is malformed. An index of -1 (operands but no operator) fails here too.
            if (indexOfFirstOperator < 2) {
                throwIllegalOperation();
            }

            int leftIndex = indexOfFirstOperator - 2;
            int rightIndex = indexOfFirstOperator - 1;

            boolean result = evaluateExpression(
                    (boolean) mTokenList.get(leftIndex),
                    (boolean) mTokenList.get(rightIndex),
                    (String) mTokenList.get(indexOfFirstOperator));

            // Replace the operator and its two operands by the result
            mTokenList.remove(indexOfFirstOperator);
            mTokenList.remove(rightIndex);
            mTokenList.remove(leftIndex);
            mTokenList.add(leftIndex, result);
        }

        // A single remaining token that is an operator string would fail this boolean cast.
        return (boolean) mTokenList.get(0);
    }

    private int getFirstOperatorIndex() {
        for (int i = 0; i < mTokenList.size(); i++) {
            if (mTokenList.get(i) instanceof String) {
                return i;
            }
        }

        return -1;
    }

    private boolean evaluateExpression(boolean left, boolean right, String operator) {
        switch (operator.charAt(0)) {
            case '&':
                return left && right;
            case '|':
                return left || right;
            default:
                throw new IllegalArgumentException(String.format("Unknown operator %s", operator));
        }
    }

}
