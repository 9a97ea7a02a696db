/*
 * Turns a template expression into a live string and reports each recomputation to an optional
 * callback. The constructor classifies the expression by checks in a fixed order: ifelse chains,
 * concatenations joined by +, quoted literals, properties prefixed with # or @, bindings
 * containing # elsewhere, then plain literals. Child parts and branch results are TemplateValue
 * objects whose innerCallback re-evaluates the owner, and property or attribute changes do the
 * same through the listener methods, so changes propagate upward.
 */
package app.template.expr;

import java.util.ArrayList;

import app.animation.AnimationEngine;
import app.property.PropertyListener;

public class TemplateValue implements PropertyListener, AttributeValue.Touchable
{

	private AnimationEngine context;
	private int type;
	private String expression, value;
	private AttributeValue binding;
	private ArrayList<AttributeValue> ifConditions;
	private ArrayList<Object> ifResults;
	private ArrayList<TemplateValue> parts;
	private boolean initialized;

	private Callback2 callback;

	public interface Callback2
	{
		void onValueChanged(String value);
	}

	public TemplateValue(AnimationEngine context, String expression, Callback2 callback)
	{
		
		this.context = context;
		this.expression = expression;
		this.callback = callback;

		if (expression.isEmpty())
		{
			value = "";
		}
		else
		{
			char first = expression.charAt(0);

			if (expression.startsWith("ifelse"))
			{
				int bracket = expression.indexOf('(');
				String type = expression.substring(0, bracket);

				// Drops the opening bracket and the last character, so ifelse(a,'x','y') gives the
				// content a,'x','y'.
				String content = expression.substring(bracket + 1, expression.length() - 1);
				ArrayList<String> parts = AttributeValue.split(content);

				if (type.equals("ifelse"))
				{
					this.type = 2;
					ifConditions = new ArrayList<AttributeValue>();
					ifResults = new ArrayList<Object>();

					// Takes condition and result pairs; with five parts j is 4, so i visits 0 and
					// 2 and the fifth part remains as the fallback.
					for (int i = 0, j = parts.size() - 1; i < j; i += 2)
					{
						ifConditions.add(new AttributeValue(context, null, parts.get(i), 0, this, false));

						String part = parts.get(i + 1);
						// A part containing a quote is a literal and loses its first and last
						// characters.
						if (part.contains("'"))
						{
							ifResults.add(part.substring(1, part.length() - 1));
						}
						else
						{
							ifResults.add(new TemplateValue(context, part, innerCallback));
						}
					}

					String part = parts.get(parts.size() - 1);
					if (part.contains("'"))
					{
						ifResults.add(part.substring(1, part.length() - 1));
					}
					else
					{
						ifResults.add(new TemplateValue(context, part, innerCallback));
					}
				}
			}
			else if (expression.contains("+"))
			{
				type = 4;

				// Spaces are removed and + becomes ~ before splitting, so "a + b" yields the parts
				// a and b.
				expression = expression.replace(" ", "");
				expression = expression.replace("+", "~");

				parts = splitParts(expression);
			}
			else if (first == '\'')
			{
				type = 1;
				value = expression.substring(1, expression.length() - 1);
			}
			else if (first == '#' || first == '@')
			{
				type = 0;
				this.expression = expression.substring(1);
				// Registers for the named property so a change to it triggers re-evaluation.
				context.addPropertyListener(this.expression, this);
			}
			else if (expression.contains("#"))
			{
				type = 3;
				binding = new AttributeValue(context, null, expression, 0, this, false);
			}
			else
			{
				type = 1;
				value = expression;
			}
		}

		initialized = true;
		evaluate();
	}

	/**
	 * Shared by every child value; a change in any child recomputes the whole value.
	 */
	private Callback2 innerCallback = new Callback2()
	{
		@Override
		public void onValueChanged(String value)
		{
			evaluate();
		}
	};

	private ArrayList<TemplateValue> splitParts(String content)
	{
		ArrayList<TemplateValue> parts2 = new ArrayList<TemplateValue>();
		String[] tmp = content.split("~");
		for (int i = 0; i < tmp.length; i++)
		{
			parts2.add(new TemplateValue(context, tmp[i], innerCallback));
		}
		return parts2;
	}

	private void evaluate()
	{
		// Children fire this through innerCallback while the constructor is still running; this
		// guard ignores those calls until setup is finished.
		if (!initialized) { return; }
		switch (type)
		{
			case 0:
				value = context.values.get(expression);
				break;
			case 2:
				evaluateIfElse();
				break;
			case 3:
				// Truncates the binding's float toward zero, e.g. 2.9 becomes "2".
				value = "" + (int) binding.getFloat();
				break;
			case 4:
				value = "";
				for (TemplateValue part : parts)
				{
					value += part.getValue();
				}
		}

		// Replaces null with an empty string so the callback never receives null.
		if (value == null)
		{
			value = "";
		}

		if (callback != null)
		{
			callback.onValueChanged(value);
		}
	}

	private void evaluateIfElse()
	{
		int n = ifConditions.size();

		// The result after the last condition is the default when no condition is nonzero.
		Object fallback = ifResults.get(n);
		value = (fallback instanceof String) ? (String) fallback : ((TemplateValue) fallback).getValue();

		for (int i = 0; i < n; i++)
		{
			AttributeValue condition = ifConditions.get(i);
			// The first nonzero condition wins, and the later ones are not checked.
			if (condition.getFloat() != 0)
			{
				Object result = ifResults.get(i);
				value = (result instanceof String) ? (String) result : ((TemplateValue) result).getValue();
				break;
			}
		}
	}

	@Override
	public void onNamedValueChanged(String name, String value)
	{
		
		evaluate();
	}

	@Override
	public void onFloatValueChanged(String name, float value)
	{
		
		evaluate();
	}

	@Override
	public void onPropertyChanged(String name, float newValue)
	{
		evaluate();
	}

	public String getValue()
	{
		return value == null ? "" : value;
	}
}
