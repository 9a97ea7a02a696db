package app.template.expr;

import java.util.ArrayList;
import java.util.List;

import app.animation.AnimationEngine;
import app.property.PropertyListener;

/**
 * A numeric attribute of a template element, given as an expression over the engine's variables:
 * numbers, #name or @name variables, + - * / %, comparisons, && || !, parentheses and the
 * functions ifelse(c1, r1, ..., else), min, max, abs, int, eq, ne, gt, ge, lt, le and not. The
 * value is computed again whenever a variable it reads changes, and the listener hears of each
 * change. A missing or unreadable expression keeps the default value.
 */
public class AttributeValue implements PropertyListener {

    /**
     * Told when the value of an attribute changes; name is the attribute's name, or null.
     */
    public interface Touchable {
        void onPropertyChanged(String name, float newValue);
    }

    private interface Node {
        float eval();
    }

    public final String name;
    /** The expression as written. */
    public final String text;
    public final float defaultValue;
    /** True for positions and sizes, which are whole pixels. */
    public final boolean dimension;

    private final AnimationEngine engine;
    private final Touchable listener;
    private Node root;
    private float value;

    public AttributeValue(AnimationEngine engine, String name, String expression, float defaultValue,
                          Touchable listener, boolean dimension) {
        this.engine = engine;
        this.name = name;
        this.text = expression;
        this.defaultValue = defaultValue;
        this.listener = listener;
        this.dimension = dimension;
        this.value = defaultValue;
        if (expression != null && !expression.trim().isEmpty()) {
            List<String> variables = new ArrayList<>();
            try {
                root = new Parser(expression, variables).parse();
            } catch (RuntimeException e) {
                root = null;
            }
            if (root != null && engine != null) {
                for (String variable : variables) {
                    engine.addPropertyListener(variable, this);
                }
            }
        }
        value = compute();
    }

    public float getValue() {
        return value;
    }

    public float getFloat() {
        return value;
    }

    public float getFloatValue() {
        return value;
    }

    /**
     * Computes the value again; the listener is told when it changed.
     */
    public void evaluate(String changedName, String changedValue) {
        float newValue = compute();
        if (newValue != value) {
            value = newValue;
            if (listener != null) {
                listener.onPropertyChanged(name, value);
            }
        }
    }

    @Override
    public void onNamedValueChanged(String changedName, String changedValue) {
        evaluate(changedName, changedValue);
    }

    @Override
    public void onFloatValueChanged(String changedName, float changedValue) {
        evaluate(changedName, String.valueOf(changedValue));
    }

    private float compute() {
        if (root == null) {
            return defaultValue;
        }
        float result = root.eval();
        if (Float.isNaN(result) || Float.isInfinite(result)) {
            return defaultValue;
        }
        return dimension ? Math.round(result) : result;
    }

    private float variable(String variableName) {
        if (engine == null || engine.values == null) {
            return 0f;
        }
        return toFloat(engine.values.get(variableName));
    }

    private static float toFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Splits function arguments at the commas that are outside parentheses and quotes, for
     * example "#a>1,'x',(2,3)" gives "#a>1", "'x'" and "(2,3)". The parts are trimmed.
     */
    public static ArrayList<String> split(String content) {
        ArrayList<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(current.toString().trim());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        parts.add(current.toString().trim());
        return parts;
    }

    private static boolean isTrue(float f) {
        return f != 0f;
    }

    private static float bool(boolean b) {
        return b ? 1f : 0f;
    }

    /** Recursive descent over the expression, lowest precedence first. */
    private class Parser {
        private final String s;
        private final List<String> variables;
        private int pos;

        Parser(String s, List<String> variables) {
            this.s = s;
            this.variables = variables;
        }

        Node parse() {
            Node node = or();
            skip();
            if (pos != s.length()) {
                throw new IllegalArgumentException("unexpected '" + s.charAt(pos) + "' in " + s);
            }
            return node;
        }

        private void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        private boolean take(String token) {
            skip();
            if (s.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        private Node or() {
            Node left = and();
            while (take("||")) {
                final Node l = left, r = and();
                left = () -> bool(isTrue(l.eval()) || isTrue(r.eval()));
            }
            return left;
        }

        private Node and() {
            Node left = compare();
            while (take("&&")) {
                final Node l = left, r = compare();
                left = () -> bool(isTrue(l.eval()) && isTrue(r.eval()));
            }
            return left;
        }

        private Node compare() {
            final Node l = sum();
            if (take("==")) { final Node r = sum(); return () -> bool(l.eval() == r.eval()); }
            if (take("!=")) { final Node r = sum(); return () -> bool(l.eval() != r.eval()); }
            if (take("<=")) { final Node r = sum(); return () -> bool(l.eval() <= r.eval()); }
            if (take(">=")) { final Node r = sum(); return () -> bool(l.eval() >= r.eval()); }
            if (take("<")) { final Node r = sum(); return () -> bool(l.eval() < r.eval()); }
            if (take(">")) { final Node r = sum(); return () -> bool(l.eval() > r.eval()); }
            return l;
        }

        private Node sum() {
            Node left = product();
            while (true) {
                final Node l = left;
                if (take("+")) { final Node r = product(); left = () -> l.eval() + r.eval(); }
                else if (take("-")) { final Node r = product(); left = () -> l.eval() - r.eval(); }
                else return left;
            }
        }

        private Node product() {
            Node left = unary();
            while (true) {
                final Node l = left;
                if (take("*")) { final Node r = unary(); left = () -> l.eval() * r.eval(); }
                else if (take("/")) { final Node r = unary(); left = () -> l.eval() / r.eval(); }
                else if (take("%")) { final Node r = unary(); left = () -> l.eval() % r.eval(); }
                else return left;
            }
        }

        private Node unary() {
            if (take("-")) { final Node n = unary(); return () -> -n.eval(); }
            if (take("!")) { final Node n = unary(); return () -> bool(!isTrue(n.eval())); }
            return primary();
        }

        private Node primary() {
            skip();
            if (pos >= s.length()) {
                throw new IllegalArgumentException("expression ends early: " + s);
            }
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Node n = or();
                if (!take(")")) throw new IllegalArgumentException("missing ')' in " + s);
                return n;
            }
            if (c == '#' || c == '@') {
                pos++;
                final String variableName = identifier();
                variables.add(variableName);
                return () -> variable(variableName);
            }
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
                final float number = Float.parseFloat(s.substring(start, pos));
                return () -> number;
            }
            String identifier = identifier();
            if (take("(")) {
                List<Node> args = new ArrayList<>();
                if (!take(")")) {
                    do {
                        args.add(or());
                    } while (take(","));
                    if (!take(")")) throw new IllegalArgumentException("missing ')' in " + s);
                }
                return function(identifier, args);
            }
            // A bare name reads the variable of that name.
            final String variableName = identifier;
            variables.add(variableName);
            return () -> variable(variableName);
        }

        private String identifier() {
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) throw new IllegalArgumentException("name expected at " + pos + " in " + s);
            return s.substring(start, pos);
        }

        private Node function(String fn, final List<Node> a) {
            switch (fn) {
                case "ifelse":
                    return () -> {
                        int n = a.size();
                        for (int i = 0; i + 1 < n; i += 2) {
                            if (isTrue(a.get(i).eval())) return a.get(i + 1).eval();
                        }
                        return n % 2 == 1 ? a.get(n - 1).eval() : 0f;
                    };
                case "min": return () -> Math.min(a.get(0).eval(), a.get(1).eval());
                case "max": return () -> Math.max(a.get(0).eval(), a.get(1).eval());
                case "abs": return () -> Math.abs(a.get(0).eval());
                case "int": return () -> (int) a.get(0).eval();
                case "eq": return () -> bool(a.get(0).eval() == a.get(1).eval());
                case "ne": return () -> bool(a.get(0).eval() != a.get(1).eval());
                case "gt": return () -> bool(a.get(0).eval() > a.get(1).eval());
                case "ge": return () -> bool(a.get(0).eval() >= a.get(1).eval());
                case "lt": return () -> bool(a.get(0).eval() < a.get(1).eval());
                case "le": return () -> bool(a.get(0).eval() <= a.get(1).eval());
                case "not": return () -> bool(!isTrue(a.get(0).eval()));
                default:
                    throw new IllegalArgumentException("unknown function " + fn + " in " + s);
            }
        }
    }
}
