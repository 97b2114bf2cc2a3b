package com.alsadex.mappers.v3;

import com.alsadex.mappers.exception.MapperException;

public class MapperFactory {

    /**
     * Factory de création d'un {@link AbstractMapper}.
     *
     * @param type dictate the type of mapper to return
     * @return an instance of the mapper specify in type parameter
     */
    public AbstractMapper factory(final String type, final Part part,long total) throws MapperException {
        if (type.equals("json")) {
            return new JsonMapper(part,total);
        } else {
            throw new MapperException("Erreur, le type de mappeur demandé est inconnu");
        }
    }

    /**
     * Selects which section of the payload a mapper handles. UPDATE, CONFI_VOTE and
     * RES_SUCCESS_ERROR are not dispatched by JsonMapper.map.
     */
    public enum Part {
        EVENT, // pour l'analyse de l'évènement
        LIST_EVENTS, // pour la liste des évènements
        UPDATE, // pour le mass update
        ADVERTS, // pour la partie publicité
        MYAGENDA_EVENTS,// pour la partie myagenda events par utilisateur
        NETWORKING_ITEMSCOUNT,// pour la partie networking items count certaines infos
        CONFI_VOTE,
        RES_SUCCESS_ERROR // pour le message de success, erreur des ressources
    }
}
