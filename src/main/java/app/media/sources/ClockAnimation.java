/*
 * Publishes the current wall-clock time as a string under "time" in the engine's shared values on
 * every update, and takes its duration from the engine.
 */
package app.media.sources;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;

public class ClockAnimation extends Animation2
{
	private AnimationEngine context;
	
	public ClockAnimation(AnimationEngine context)
	{
		this.context = context;
		start();
	}

	@Override public boolean parse(XmlPullParser parser)
	{
		return false;
	}

	@Override public long getDuration()
	{
		return context.duration;
	}

	@Override public void update(long relativeTime)
	{
		long time = System.currentTimeMillis();
		// Keeps only milliseconds within the current hour, e.g. 3,725,000 becomes 125,000.
		time %= 60 * 60 * 1000;
		context.values.put("time", "" + time);
	}
}
