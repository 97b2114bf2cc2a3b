package unnamed;

import android.content.Context;

import com.renvotia.CoreEngine.DataManager.bo.PISFavoriteSpot;

import java.util.ArrayList;

/**
 * <b>Cette classe donne accès au favori enregistré dans les préférences.</b>
 */
public class FavoriteSpotCache {
    /**
     * Holds one process-wide instance, so the Context set here is shared by every caller.
     */
    public static String TAG = FavoriteSpotCache.class.getName();

    private static FavoriteSpotCache INSTANCE = new FavoriteSpotCache();

    private Context context = null;

    /**
     * Constructeur local unique.
     */
    private FavoriteSpotCache() {
    }

    /**
     * Récupère l'instance unique de la classe (pattern singleton).
     *
     * @return instance unique de la classe.
     */
    public static FavoriteSpotCache getInstance() {
        return INSTANCE;
    }

    /**
     * Until this is called, both methods do nothing and getFavoriteSpots returns null.
     */
    public void setContext(Context context){
        this.context = context;
    }

    /**
     * Retourne le favori enregistré dans les préférences, ou null s'il n'y en a pas
     * ou si aucun contexte n'a été fourni.
     *
     * @param zoomLevel non utilisé
     * @param name non utilisé
     */
    public ArrayList<PISFavoriteSpot> getFavoriteSpots(int zoomLevel, String name) {
        // Stays null rather than empty when nothing is stored, so callers must check for null;
        // otherwise the list holds exactly one spot.
        ArrayList<PISFavoriteSpot> favoriteSpots = null;

        if(this.context != null) {
            PISFavoriteSpot sharedPointOfInterest = PISFavoriteSpot.getFromPreferences(this.context);

            if (sharedPointOfInterest != null) {
                favoriteSpots = new ArrayList<PISFavoriteSpot>();
                favoriteSpots.add(sharedPointOfInterest);
            }
        }

        return favoriteSpots;
    }

    /**
     * Efface le favori enregistré dans les préférences.
     *
     * @param zoomLevel non utilisé
     * @param name non utilisé
     */
    public void clearFavoriteSpots(int zoomLevel, String name) {
        if(this.context != null) {
            PISFavoriteSpot.reset(this.context);
        }
    }
}
