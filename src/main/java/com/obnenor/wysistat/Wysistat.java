package com.obnenor.wysistat;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

/*
 * COMPTEUR WYSISTAT POUR TELEPHONE , TABLETTE ETC
 * PETITE EXPLICATION :
 * 
 * CETTE CLASSE UTILISE UN ASYNCTASK POUR LANCER L'URL.
 * QUAND L'APPEL DE L'URL N'A PAS ABOUTI CORRECTEMENT IL ESSAYE DE SAUVEGARDER DANS UN LOG
 * CE LOG EST ENSUITE RELU LIGNE PAR LIGNE ET RENVOYER TANT QU'IL Y  A DES PROBLEMES
 * 
 * Voici les des fonctions principales :
 * new Wysistat(context, compte) //initialiser
 * wysistat.send() //lance le lien
 */

public class Wysistat {

	private String baseUrl = ""; //WYSISTAT SERVER URL
	private String url = ""; //THE BASE URL + THE QUERY STRING
	private String compte = ""; // LE NUMERO DE COMPTE WYSISTAT
	private String frame  = "0"; // LE PARAMETRE FRAME
	private String compteurSpecial  = "0"; // PARAMETRE WYSISTAT
	private String compteurExtranet = "0"; //PARAMETRE EXTRANET WYSISTAT 0 OU 1
	private String page = "0"; //LE NOM DE LA PAGE VISITEE A ENVOYER
	private String roi = "0"; //LE TOTAL DU PANIER A ENVOYER
	private String profil = "0"; //LE NOM DU PROFIL A ENVOYER
	private String paraCompte= "0"; //LE NOM DU PARAMETRE COMPTE WYSISTAT A ENVOYER
	
	private int tailleWidth = 0; // LA LARGEUR DE L ECRAN
	
	//PARAMETRE RECUPERE DANS LE COOKIE
	private int deja_cookie = 1;
	private String idCookie = ""; //Id du cookie sur une session
	private String id_intCookie = "";
	private int compteur_jour = 0;
	private int compteur_mois = 0;
	private int deja_id = 0;
	private String dateCookie = ""; //Timestamp Date de cr cookie au format time
	private String dateVUCookie = "";
	private Context context; // CONTEXTE POUR INITIALISER LES CLASSES SAUVEGARDES ETC
	
	//PARAMETRE POUR LE JAVASCRIPT
	private String urlDuSite = "http://www.mobile-wysistat.com";

	private  Sauvegarde save; // CLASSE DE SAUVEGARDE
	private  Sauvegarde saveCookie;
	//Timeout en milliseconde
	private static final int TIMEOUT = 1000;
	
	//INITIALISER WYSISTAT SANS LE NOM DE PAGE
	public Wysistat(Context context, String c){
		compte = c;
		this.context = context;
		tailleWidth = getSizeScreen();
		baseUrl = "https://www.wysistat.com/images/"+compte+"/compteur.php";
		save = new Sauvegarde();
		saveCookie = new Sauvegarde("cookie.txt");
	}
	
	public Wysistat(Context context,String c, String p){
		compte = c;
		page = p;
		this.context = context;
		baseUrl = "https://www.wysistat.com/images/"+compte+"/compteur.php";
		tailleWidth = getSizeScreen();
		save = new Sauvegarde();	
		saveCookie = new Sauvegarde("cookie.txt");
	}
	/*
	 * FONCTIONS POUR OUTREPASSER LE CONSTRUCTOR
	 */
	public void setCompte(String c){
		compte = c;
		baseUrl = "https://www.wysistat.com/images/"+compte+"/compteur.php";
	}
	public void setFrame(String f){
		frame = f;
	}
	public void setCompteurSpecial(String s){
		compteurSpecial = s;
	}
	public void setCompteurExtranet(String e){
		compteurExtranet = e;
	}
	public void setPage(String p){
		page = p;
	}
	public void setROI(String r){
		roi = r;
	}
	public void setParaCompte(String pc){
		paraCompte = pc;
	}
	
	public void send(){
		try{
			// readCookie must run first so writeCookie updates the stored counters; writeCookie
			// also builds this.url. If either throws, nothing is sent.
			readCookie();	
			writeCookie();
		}catch(Exception e)
		{
			Log.d("Wysistat", "Erreur initialisation cookie");
			e.printStackTrace();
			return;
		}
		//LA FONCTION ENVOIE ETAPE UNE FOIS QUE LES PARAMETRES JAVASCRIPT
        new lanceUrl(this.url, "").execute();
           
	}
	/*
	 * APPEL DES REQUETES STOCK
	 */
	public void sendStock(){
		
			try{

				//SI LE TIMESTAMP DE LA REQUETE EST PLUS GRAND QUE LA SEMAINE
				//ON NE REENVOIE PAS LA REQUETE
				long one_weeks = 604800000;
				long now = System.currentTimeMillis() ;
	
				ArrayList<String> listStock = save.ReadStock(context);
				boolean envoie = true;
			    // At most one stored request is resent per call; its success calls sendStock again
			    // from onPostExecute, so the queue drains one entry at a time.
			    for(String each : listStock) {
			    	if(envoie == true){
			    		//EXTRAIT LE TIMESTAMP DE L'URL APRES LE ;;;
			    		String[] tab = each.split(";;;");
			    		
			    		// The entry is removed before it is checked, so malformed or week-old
			    		// entries are discarded; a failed resend is appended again by
			    		// onPostExecute with its original timestamp.
			    		save.ReadAndDelete(context, each);
			    		if(tab.length == 2){	
			    			// A prefix that is not a number throws and ends the whole loop in the
			    			// catch below.
			    			long timeTab = Long.parseLong(tab[0]);
			    		    long total = now - timeTab;
			    			if(total < one_weeks){	
			    					envoie= false;
			    					new lanceUrl(tab[1], tab[0]).execute();
			    				}
			    			}
			    		}
			    	}
					
			}catch(Exception e)
			{
				Log.d("Wysistat", "Erreur sendStock");
				e.printStackTrace();
			}
	}
	/*
	 * =================================
	 * CES FONCTIONS SERVENT A DETECTER
	 * =================================
	 */
	public int getSizeScreen(){
		int width = 0;
		try{
			// System resources give the full display width in pixels; 0 is returned if it cannot
			// be read.
			width = Resources.getSystem().getDisplayMetrics().widthPixels;
		}catch(Exception e){Log.d("Wysistat", "Erreur taille écran");}
		return width;
	}
	/*
	 * =================================
	 * FONCTIONS WYSISTAT PUR GESTION COOKIE ET LOG
	 * =================================
	 */
	
	//ECRIT LE COOKIE ET CREER L URL WYSISTAT
	public void writeCookie(){
		
		long now = System.currentTimeMillis() ;
		String nowString = String.valueOf(now);
		
		//SI LA PREMIERE DATE EST NULL DONC LE PREMIER SCAN ALORS 
		//DATE VU COOKIE EST LA DATE NOW
		if(dateVUCookie == null || dateVUCookie.equalsIgnoreCase(""))
			dateVUCookie = nowString;
		//1 SI LE COOKIE VIENT D'ETRE CREE, 0 SINON
		int nouveauCookie;
		// An empty dateCookie means no cookie was loaded, so this send is flagged as a new cookie.
		if(dateCookie == null || dateCookie.equalsIgnoreCase("")){
			dateCookie = nowString;
			nouveauCookie = 1;
		}else{
			nouveauCookie = 0;
		}//SI LA SESSION UTILISATEUR N'EXISTE PAS ON LA CREER
		if(idCookie == null || idCookie.equalsIgnoreCase("")){
			// The id has the form random double, "_", milliseconds, for example 0.42_123456.
			Double r = Math.random();
			idCookie = r + "_" + nowString; //partie pour l'id
		}
		if(id_intCookie == null || id_intCookie.equalsIgnoreCase(""))
			id_intCookie = idCookie;
		
		//Recuperation de l'heure et du mois
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		int month_now = calendar.get(Calendar.MONTH);
		int day_now = calendar.get(Calendar.DAY_OF_MONTH);
		int year_now = calendar.get(Calendar.YEAR);
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		long date_cookie = Long.parseLong(dateCookie);
		//Ajout trente minutes en terme de millisecondes a ce cookie d'activite
		long last_activite = date_cookie+1800000;
		//On regarde si ce cookie d'activite est toujours valide
		if(now > last_activite){
			idCookie = Math.random() + "_" + nowString;	
		}
		 
		//Récupération du mois du cookie
		Calendar cookie = Calendar.getInstance();
		cookie.setTimeInMillis(date_cookie);
		int month_cookie = cookie.get(Calendar.MONTH);
		int day_cookie = cookie.get(Calendar.DAY_OF_MONTH);
					
		//SI le mois n'a pas était actualise ou incremente
		if(year_now != cookie.get(Calendar.YEAR) || month_now != month_cookie){
			compteur_mois = 1;
			compteur_jour = 1;
			dateVUCookie = nowString;
		}else{
			//S'il a ete active
			if(now > last_activite){
				compteur_mois++;
				//S'il n'a pas ete active le meme jour on incremente
				if(day_now == day_cookie)
					compteur_jour++;
				else
					compteur_jour = 1;				
			}else{
				//S'il a ete active il y a moins de 30 minutes
				//on le met deja_id a 1
				if(nouveauCookie == 0)
					deja_id = 1;
			}
		}
		// Counters never go out below 1, e.g. on the first send.
		if(compteur_jour == 0){
			compteur_jour = 1;
		}
		if(compteur_mois == 0){
			compteur_mois = 1;
		}
		//compteur_jour == nombre de fois ou le cookie est passe a aujourd'hui
		//compteur_mois == nombre de fois ou le cookie est passe ce mois ci
		//deja_id == 1 si nous avions détecte la reactivite du cookie depuis 30 minutes
				
		long diff = now - Long.parseLong(dateVUCookie);
		// The division is on longs before the cast, so whole days are truncated and Math.round
		// changes nothing: 36 h = 129600000 ms gives 1.
		double diffdays = (double)(diff / (1000 * 60 * 60 * 24));
		Long diff_days = Long.valueOf(Math.round(diffdays));
		int diffInt = diff_days.intValue();
		int vuDiffJour = 0;
		
		// A last-seen date in the future gives 0, never a negative count.
		if(diffInt < 0)
			vuDiffJour = 0;
		else
			vuDiffJour = diffInt;
		
		// ENVOI ETAPE 2
		
		
		
		//SAUVEGARDE EN LOCAL LE COOKIE ICI CHAQUE REQUETE EST SEPAREE PAR DES ;
		//ID = id du cookie sauvegarde durant une session
		// compteur_jour = nombre de fois ou le cookie est passe a aujourd'hui
		//compteur_mois = nombre de fois ou le cookie est passe ce mois ci
		//date_cookie = timestamp du moment ou le cookie est creer
		//dateVUCookie =  timestamp temps precedent ou il a ete actif
		//id_int = id definitif enregistre en cookie sur le telephone
		
		String chaineC = "" + idCookie + ";" + compteur_jour + ";" + compteur_mois+ ";" + nowString + ";" + dateVUCookie + ";" + id_intCookie;
		// Field order id;jour;mois;now;vu;id_int must match the six-field branch of readCookie.
		saveCookie.WriteCookie(context, chaineC);
		
		//ENCODAGE ETSI
        try {
        	// The fields are encoded in place, so a second send on the same instance encodes
        	// values already encoded.
        	page = URLEncoder.encode(page, "UTF-8"); 
        	compteurSpecial = URLEncoder.encode(compteurSpecial, "UTF-8"); 
        	compteurExtranet = URLEncoder.encode(compteurExtranet, "UTF-8"); 
        	profil = URLEncoder.encode(profil, "UTF-8"); 
        	paraCompte = URLEncoder.encode(paraCompte, "UTF-8"); 
        	frame = URLEncoder.encode(frame, "UTF-8"); 
        	roi = URLEncoder.encode(roi, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } 
      
		url = baseUrl;
		url += "?nom="+compte;
		url += "&tps="+ hour+minute;
		url += "&ecran="+tailleWidth;
		url += "&origine=";
		url += "&origine_force=";
		url += "&frame="+frame;
		url += "&ParaWysistat="+compteurSpecial;
		url += "&CompteurExtranet="+compteurExtranet;
		url += "&ParaPage="+page; // UTF 8			
		url += "&ParaProfiling="+profil;
		url += "&ParaCompte="+paraCompte;
		url += "&ParaRoi="+roi;	
		url += "&ojd_version=2";
		url += "&cookie="+1;
		url += "&deja_cookie="+ deja_cookie;
		url += "&version=3";
		
		url += "&id="+ idCookie;
		url += "&id_int="+ id_intCookie;
		url += "&compteur_mois="+compteur_mois;
		url += "&compteur_jour="+compteur_jour;
		url += "&deja_id="+deja_id;
		url += "&vu_diff_jour="+vuDiffJour;
		url += "&vu_time_prec="+dateVUCookie; //Voir timesstamp du site
		url += "&page_js="+urlDuSite;
		
	}
	
	//LIT LE COOKIE
	public void readCookie(){
		//SAUVEGARDE EN LOCAL LE COOKIE ICI CHAQUE REQUETE EST SEPAREE PAR DES ;
		//ID = id du cookie sauvegarde durant une session
		// compteur_jour = nombre de fois ou le cookie est passe a aujourd'hui
		//compteur_mois = nombre de fois ou le cookie est passe ce mois ci
		//date_cookie = timestamp du moment ou le cookie est creer
		//dateVUCookie =  timestamp temps precedent ou il a ete actif
		//id_int = id definitif enregistre en cookie sur le telephone
		ArrayList<String> listeChaine = saveCookie.ReadStock(context);
		 if(!listeChaine.isEmpty()) {
			 String each = listeChaine.get(0);
			 String[] tab = each.split(";");
			 // A five-field line holds id_int first and no session id; a six-field line matches
			 // what writeCookie writes. Any other length keeps the defaults. A parseInt failure
			 // propagates to send, which then sends nothing.
			 if(tab.length == 5){
				 	deja_cookie = 1;
				 	id_intCookie = tab[0];
					compteur_jour = Integer.parseInt(tab[1]);
					compteur_mois = Integer.parseInt(tab[2]);
					dateCookie = tab[3];
					dateVUCookie = tab[4];
			 }
			 if(tab.length == 6){
				 	deja_cookie = 1;
				 	id_intCookie = tab[5];
					compteur_jour = Integer.parseInt(tab[1]);
					compteur_mois = Integer.parseInt(tab[2]);
					dateCookie = tab[3];
					dateVUCookie = tab[4];
					idCookie = tab[0];
			 }
		 
		 }
	}
	
	

    /*
     * =============================
     * FONCTIONS POUR ENVOIE CHAINE
     * =============================
     */
	private class lanceUrl extends AsyncTask<Void, Void, String> {
        String url = "";
        String timestampForce = "";
        lanceUrl(String url, String timestampForce){
            this.url = url;
            this.timestampForce = timestampForce;
        }
 
		@Override
	    protected String doInBackground(Void... voids) {
	         
	        String response = null;
	        
	        try{
	            URL url = new URL(this.url); //Set the url of the data
	            // The cast needs an https URL; baseUrl and stored URLs built from it are https.
	            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
	            
	            connection.setRequestProperty("Referer", urlDuSite);
	            connection.setRequestMethod("POST"); //Set the request method
	            connection.setConnectTimeout(TIMEOUT);
	            connection.setReadTimeout(TIMEOUT);

	            //GESTION DE LA STREAM MEME SI NON UTILISEE
	            
	            Log.d("Wysistat", "Envoie de la requete");
	            // Opening and closing the output stream sends the POST with an empty body.
	            OutputStream outputStream = connection.getOutputStream();
	        	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

	        	writer.flush();
	        	
	        	writer.close();
	        	
                int responseCode=connection.getResponseCode(); //Get Response Code
                response = "";
                if(responseCode == HttpURLConnection.HTTP_OK){
                    //If the response code is okay
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        //Read in the data and append it to the response
                        response += line;
                    }
                    in.close();
                }
                Log.e("Wysistat",response);
                connection.disconnect();
                // Any completed exchange returns "1", whatever the response code; only an
                // exception returns null, which queues the request.
                response = "1";
	        } catch (Exception e) 
	        {
	        	e.printStackTrace();
	        	Log.e("Wysistat",e.toString());
        		response = null;
	       }
	        
	        return response;
	    }
	     
	    @Override
	    protected void onPostExecute(String result) {
	    	if(result == null)
	    	{
	    		Log.d("Wysistat : envoie data", "FAIL");
	    		try{
	    			long now = System.currentTimeMillis();
	    			//SI LA REQUETE VIENT DE LA SAUVEGARDE IL GARDE LE MEME TIMESTAMPS
	    			if(timestampForce.equalsIgnoreCase("") != true){
	    				now = Long.parseLong(timestampForce);
	    			}
	    			String url = this.url;
	        		//AJOUT DU TIMESTAMP POUR LA SAUVEGARDE SI NECESSAIRE
	    			if(!url.contains("timestamp=")){
	    				// The parameter is in seconds: 1234567 ms gives 1234, the long division
	    				// already truncating before the round.
	    				url += "&timestamp="+String.valueOf(Math.round((double)(now/1000)));
	    			}
	    			//AJOUT DANS LES FICHIER DE LA REQUETE AVEC LES ;;; POUR DIFFERENCIER SI UN COMPTEUR EST ENREGISTRE
	    			if(save.ReadStock(context).size() < 500)
	    			{
	    				save.WriteStock(context, String.valueOf(now) + ";;;" + url);
	    				Log.d("Wysistat : sauvegarde", String.valueOf(now) + ";;;" + url);
	    			}else{
	    				Log.d("Wysistat : sauvegarde", "Limite atteinte");
		    			}
	    		}catch(Exception e){}
	    	}
	    	else
	    	{
	    		
	    		Log.d("Wysistat : Envoie data", "OK");
	    		// Each success triggers the resend of the next queued entry.
	    		sendStock();
	    	}
	    }   
	    
    }
}
