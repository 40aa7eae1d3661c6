/*
 * Re-indents JSON in a single pass: a level counter drives the four-space indent, and an inString
 * flag copies characters inside quotes unchanged.
 */
package com.cn.calralor.utils;

/**
 * 把 JSON 文本排成缩进的多行格式，便于在日志里阅读。只调整引号外的空白，不检查 JSON 是否合法。
 */
public class JsonFormatUtil {

    private static final String INDENT = "    ";

    /**
     * Tracing {"a":[1]} gives five lines: {, then "a": [ indented once, 1 indented twice, ]
     * indented once, and } at the margin.
     */
    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                sb.append(c);
                // An escaped character is copied at once, so \" inside a string does not end it.
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    sb.append(c);
                    break;
                case '{':
                case '[':
                    sb.append(c).append('\n');
                    level++;
                    indent(sb, level);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Clamping at 0 keeps unbalanced closers from producing a negative level.
                    level = Math.max(level - 1, 0);
                    indent(sb, level);
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c).append('\n');
                    indent(sb, level);
                    break;
                case ':':
                    sb.append(c).append(' ');
                    break;
                default:
                    // Whitespace outside strings is dropped, so input that is already indented is
                    // not indented twice; an empty {} becomes { and } with one indented blank line
                    // between them.
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private static void indent(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append(INDENT);
        }
    }
}
