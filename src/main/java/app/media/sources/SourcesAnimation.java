/*
 * Switches a BitmapView between image sources on a timeline read from XML. parse consumes Source
 * tags with src and time attributes until the closing SourcesAnimation tag, storing entries in
 * document order and keeping the largest time as the duration. update picks the entry for the
 * current relative time and passes its source to the player only when it differs from the one last
 * set.
 */
package app.media.sources;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import app.media2.BitmapView;

public class SourcesAnimation extends Animation2
{
	private BitmapView player;

	private ArrayList<SourceEntry> sources;
	private long duration;

	private String currentSource;

	public SourcesAnimation(BitmapView player)
	{
		this.player = player;
		sources = new ArrayList<SourceEntry>();
		currentSource = "";
	}

	private void addSource(String src, long time)
	{
		SourceEntry se = new SourceEntry(src, time);
		sources.add(se);
	}

	@Override
	public long getDuration()
	{

		return duration;
	}

	@Override
	public boolean parse(XmlPullParser parser)
	{

		try
		{
			while (true)
			{
				int event = parser.next();
				if (event == XmlPullParser.END_DOCUMENT) { break; }
				if (event == XmlPullParser.START_TAG)
				{

					if (parser.getName().equals("Source"))
					{

						String src = parser.getAttributeValue(null, "src");
						long time = Long.parseLong(parser.getAttributeValue(null, "time"));

						if (time > duration)
						{
							duration = time;
						}

						addSource(src, time);
					}
				}
				else if (event == XmlPullParser.END_TAG)
				{
					if (parser.getName().equals("SourcesAnimation"))
					{
						return true;
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached on parser or read errors, or when the document ends before the closing
		// SourcesAnimation tag.
		return false;
	}

	@Override
	public void update(long relativeTime)
	{

		// first entry whose time is not before relativeTime, else the last one
		int max = sources.size();
		int next = 0;
		// Assumes entries are in ascending time order: for times 1000 and 3000, relativeTime 2000
		// selects index 1, and 5000 runs past both and keeps the last index.
		for (int i = 0; i < max; i++)
		{
			next = i;
			if (relativeTime <= sources.get(i).time)
			{
				break;
			}
		}

		SourceEntry se = sources.get(next);
		// Comparing with the last source set avoids resetting the player on every frame that stays
		// within one entry.
		if (!currentSource.equals(se.src))
		{
			currentSource = se.src;
			player.setSource(currentSource);
		}
	}

	public static class SourceEntry
	{
		public String src;
		public long time;

		public SourceEntry(String src, long time)
		{
			this.src = src;
			this.time = time;
		}
	}
}
