package com.batch.android.p.a.a;

import com.batch.android.FailReason;
import com.batch.android.c.r;

import java.util.List;

/**
 * Refresh callback used to detect local campaigns
 * and handle them accordingly
 */
public class c implements com.batch.android.p.a.c
{
	@Override
	public void a( List<com.batch.android.l.a.a_2> newCampaigns )
	{
		// Only entries that are instances of d are saved; others are ignored, and each saved one
		// submits its own request.
		for ( com.batch.android.l.a.a_2 campaign : newCampaigns )
		{
			if ( campaign instanceof com.batch.android.l.a.d )
			{
				a( (com.batch.android.l.a.d) campaign );
			}
		}
	}

	@Override
	public void a( FailReason reason )
	{
		r.e( "LocalCampaigns", "Error while refreshing local campaigns: " + reason.toString() );
	}

	/**
	 * Saves the given local campaign, then submits a new request
	 * @param localCampaign the local campaign to save
	 */
	private void a( com.batch.android.l.a.d localCampaign )
	{
		com.batch.android.i.e campaignManager = com.batch.android.i.e.a();
		// The campaign is stored before the request is submitted, so the request always follows
		// the save.
		campaignManager.j().a( localCampaign.a() );
		campaignManager.a( new com.batch.android.h.d.b() );
	}
}
