/*
 * Binder that hands each bound client the MusicService instance it was constructed with.
 */
package com.FENNOTIA.listen.local.music.service;

import android.os.Binder;

public class  MusicBinder extends Binder
{
	final MusicService service;

	public MusicBinder(MusicService service)
	{
		this.service = service;
	}

	public MusicService getService()
	{
		return service;
	}
}
