package com.obnenor.wysistat;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/*
GESTION DES SAUVEGARDES AVEC LA BIBLIOTHEQUE WYSISTAT

This class aims to manage backup of calls when no internet connexion is available
*/

public class Sauvegarde
{
	//Nom du fichier de sauvegarde
	private String nomFichier;
	
	/**
	 * Default file name. Wysistat uses this one as the request queue and a second instance named
	 * cookie.txt for the cookie.
	 */
	public Sauvegarde()
	{
		nomFichier = "stock.log";
	}
	public Sauvegarde(String nom)
	{
		nomFichier = nom;
	}
	/*
	 * @arg 
	 * context = contexte dans lequel se trouve l'activité
	 * chaine = la chaine à écrire dans le fichier
	 */
	public void WriteCookie(Context context, String chaine){
		// MODE_PRIVATE replaces the whole file, so after this call it holds only chaine plus a
		// trailing newline.
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
	    try {
		 	fos = context.openFileOutput(nomFichier, Context.MODE_PRIVATE);
		    osw = new OutputStreamWriter(fos);
		    osw.write(chaine + "\n");
		    osw.flush();
	    }catch(Exception e)
	    {
	    	Log.e("ERROR", e.toString());
	    }finally{
	    	try {
	            if (osw != null) osw.close();
	            if (fos != null) fos.close();
	        } catch (IOException e) {
	        }
	    }
	}
	
	/*
	 * accumule les nouveaux accès en attentes de lecture
	 * @arg 
	 * context = contexte dans lequel se trouve l'activité
	 * chaine = la chaine à écrire dans le fichier
	 */
	public void WriteStock(Context context, String chaine){
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
	    try {
		 	// MODE_APPEND adds one line per call, so an entry must not contain a newline or
		 	// ReadStock will return it as two entries. Write errors here are dropped without a
		 	// log, unlike WriteCookie.
		 	fos = context.openFileOutput(nomFichier, Context.MODE_APPEND);
		    osw = new OutputStreamWriter(fos);
		    osw.write(chaine + "\n");
		    osw.flush();
	    }catch(Exception e)
	    {
	    }finally{
	    	try {
	            if (osw != null) osw.close();
	            if (fos != null) fos.close();
	        } catch (IOException e) {
	        }
	    }
	}
	
	/*
	 * @arg 
	 * context = contexte dans lequel se trouve l'activité
	 * @return chaine ArrayList retourné = la liste des chaines du fichier
	 */
	public ArrayList<String> ReadStock(Context context){
		FileInputStream fis = null;
		BufferedReader reader;
		String chaine;
		ArrayList<String> ret = new ArrayList<String>();
		//Vérifie si le fichier existe, si il n'existe pas retourner vide
		File file = context.getFileStreamPath(nomFichier);
		// A missing file gives an empty list, not an error.
		if(file.exists() != true)
			return ret;
		try{
			//Lit le fichier et ajoute chaine par chaine dans l'arraylist
		    fis = context.openFileInput(nomFichier);
		    InputStreamReader isr = new InputStreamReader(fis);
		    reader = new BufferedReader(isr);
		    // One element per non-empty line, without its newline; a read error returns the lines
		    // read so far.
		    while((chaine = reader.readLine()) != null) {
		    	if(chaine.length() > 0)
		    		ret.add(chaine);
		    }
		    reader.close();
	    }catch(Exception e)
	    {
	    }
		return ret;
	}
	
	/*
	 * enleve une ligne desirée
	 * @arg 
	 * context = contexte dans lequel se trouve l'activité
	 * chaineADelete = la ligne à enlever du fichier
	 */
	public void ReadAndDelete(Context context, String chaineADelete){
		FileInputStream fis = null;
		BufferedReader reader;
		String chaine;
		String res = "";
		//Vérifie si le fichier existe, si il n'existe pas retourner vide
		File file = context.getFileStreamPath(nomFichier);
		// A missing file leaves nothing to remove.
		if(file.exists() != true)
			return;
		try{
			//Lit le fichier et ajoute chaine par chaine dans la chaine de caractère
		    fis = context.openFileInput(nomFichier);
		    InputStreamReader isr = new InputStreamReader(fis);
		    reader = new BufferedReader(isr);
		    // res already ends in a newline and WriteCookie adds one more, so the rewritten file
		    // ends with an empty line; the next rewrite drops it and ReadStock skips it.
		    while((chaine = reader.readLine()) != null) {
		    	// Every line equal ignoring case is dropped, so duplicate entries all go in one
		    	// call.
		    	if(chaine.length() > 0 && chaine.equalsIgnoreCase(chaineADelete) != true)
		    		res += chaine + "\n";
		    }
		    reader.close();
		    //ECrit dans le fichier
		    WriteCookie(context, res);
		    
	    }catch(Exception e)
	    {
	    }
	}
}
