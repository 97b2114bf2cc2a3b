/*
 * Reads a component page from JSON and stores it as a tree of rows: the page module, its
 * containers and their backgrounds, each container's components, and each component's redirect,
 * header, footer and data, plus an agenda design for agenda data. parse reads the whole tree at
 * once, writes the module and passes "containers" down. Each level writes its own row before
 * parsing children that need its id. Header, footer, redirect and background rows are written
 * before their owner, so their ids can be stored on it. mUpdate chooses, at every level, between
 * deleting and then using insertOrReplace, or using plain inserts.
 */
package com.alsadex.mappers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.dao.ComponentDao;
import com.alsadex.dao.ComponentDataDao;
import com.alsadex.dao.ComponentFooterDao;
import com.alsadex.dao.ComponentHeaderDao;
import com.alsadex.dao.ContainerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.AgendaDesign;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.models.ComponentFooter;
import com.alsadex.models.ComponentHeader;
import com.alsadex.models.ComponentPageModule;
import com.alsadex.models.Container;
import com.alsadex.models.Redirect;

import java.io.IOException;

import timber.log.Timber;
import lombok.SneakyThrows;

public class ComponentPageParser extends V4Parser {

    public ComponentPageParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    /**
     * Parse a {@link com.alsadex.models.ComponentPageModule} from a {@link com.fasterxml.jackson.core.JsonParser}
     * @param jp the {@link com.fasterxml.jackson.core.JsonParser}
     * @return The parsed {@link com.alsadex.models.ComponentPageModule}
     */
    @Override
    public ComponentPageModule parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing Component Page...");
        ComponentPageModule module = new ComponentPageModule();
        try {
            // readValueAsTree returns null when no content is left, and then parse returns null
            // instead of an empty module.
            JsonNode node = jp.readValueAsTree();
            if (node == null) {
                return null;
            }
            if (node.hasNonNull("id")) {
                module.setId(node.get("id").asText());
            }
            if (node.hasNonNull("tp")) {
                module.setType(node.get("tp").asText());
            }
            if (node.hasNonNull("name")) {
                module.setName(node.get("name").asText());
            }
            if (node.hasNonNull("isAvailable")) {
                module.setIsEnabled(node.get("isAvailable").asBoolean());
            }
            // The module's id is its text "id" from the JSON. When "id" is absent, containers are
            // stored with a null module id.
            // In update mode, only the stored page module with this id is deleted before it is written.
            if (mUpdate) {
                if (module.getId() != null) {
                    mDaoSession.getComponentPageModuleDao().delete(module);
                }
                // Once the old row is removed, insertOrReplace also covers a module with no id.
                mDaoSession.getComponentPageModuleDao().insertOrReplace(module);
            } else {
                mDaoSession.getComponentPageModuleDao().insert(module);
            }
            // Containers are parsed only after the module row is written. Each container carries
            // the module's text id.
            if (node.hasNonNull("containers")) {
                parseContainers(node.get("containers"), module);
            }
            Timber.d("Parsed ComponentPage: %s", module.toString());

        } catch (IOException e) {
            throw new MapperException("Error while trying to parse ComponentPageModule object", e);
        }
        return module;
    }

    /**
     * In update mode, the old containers for this module are listed first so that their
     * backgrounds and background items can go through deleteBackground. Only then are the
     * containers deleted in one query. Reversing this order would lose the background ids and
     * leave those rows behind.
     */
    private void parseContainers(JsonNode containersNode, ComponentPageModule module) {
        if (mUpdate) {
            for (Container old : mDaoSession.getContainerDao().queryBuilder().where(ContainerDao.Properties.ModuleId.eq(module.getId())).list()) {
                if (old.getIdBackground() != null) {
                    BackgroundParser.deleteBackground(mDaoSession, old.getIdBackground());
                }
            }
            mDaoSession.getContainerDao().queryBuilder().where(ContainerDao.Properties.ModuleId.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // The cast requires "containers" to be a JSON array; any other node type throws
        // ClassCastException.
        ArrayNode containersArr = (ArrayNode) containersNode;
        for (JsonNode node : containersArr) {
            Container container = new Container();
            container.setModuleId(module.getId());

            if (node.hasNonNull("mg")) {
                container.setMargin(node.get("mg").asText());
            }
            if (node.hasNonNull("bdr")) {
                container.setBorder(node.get("bdr").asText());
            }
            if (node.hasNonNull("bdrCol")) {
                container.setBorder_color(node.get("bdrCol").asText());
            }
            // The background is stored before the container because parseBackground sets the
            // container's idBackground. The container write below then saves that link.
            if (node.hasNonNull("bg")) {
                BackgroundParser.parseBackground(mDaoSession, mUpdate, node.get("bg"), container);
            }


            // The container must be written before its components, because each component takes
            // container.getId().
            if (mUpdate) {
                mDaoSession.getContainerDao().insertOrReplace(container);
            } else {
                mDaoSession.getContainerDao().insert(container);
            }

            if (node.hasNonNull("components")) {
                parseComponent(node.get("components"), container);
            }
        }
    }

    /**
     * Builds one Component per entry of the array and attaches it to the given container. Each
     * component is written after its redirect, header and footer, and before its data.
     */
    private void parseComponent(JsonNode componentsNode, Container container) {
        if (mUpdate) {
            mDaoSession.getComponentDao().queryBuilder().where(ComponentDao.Properties.IdContainer.eq(container.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        ArrayNode componentsArr = (ArrayNode) componentsNode;
        for (JsonNode node : componentsArr) {
            Component component = new Component();
            component.setIdContainer(container.getId());

            //margin
            if (node.hasNonNull("mg")) {
                component.setMargin(node.get("mg").asText());
            }
            //width
            if (node.hasNonNull("w")) {
                component.setWidth(node.get("w").asText());
            }
            //border
            if (node.hasNonNull("bdr")) {
                component.setBorder(node.get("bdr").asText());
            }
            if (node.hasNonNull("bdrCol")) {
                component.setBorder_color(node.get("bdrCol").asText());
            }
            //type
            if (node.hasNonNull("tp")) {
                component.setType(node.get("tp").asInt());
            }
            //rotation
            if (node.hasNonNull("rot")) {
                component.setRotation(node.get("rot").asInt());
            }
            //display
            if (node.hasNonNull("dataDisp")) {
                component.setData_display(node.get("dataDisp").asInt());
            }
            //redirect
            if (node.hasNonNull("r")) {
                // This redirect delete runs in both update and insert mode, whenever "r" is
                // present.
                mDaoSession.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                // getRedirect maps the "r" node to a Redirect through mObjectMapper. A non-null
                // result is written first so that its id can be put on the component.
                Redirect redirect = getRedirect(node.get("r"));
                if (redirect != null) {
                    mDaoSession.getRedirectDao().insertInTx(redirect);
                    component.setIdRedirect(redirect.getId());

                }
            }
            //header
            if (node.hasNonNull("header")) {
                // The header and footer are written before the component, so the ids they set are
                // included in the component write below.
                parseComponentHeader(node.get("header"), component);
            }
            //footer
            if (node.hasNonNull("footer")) {
                parseComponentFooter(node.get("footer"), component);
            }
            if (mUpdate) {
                mDaoSession.getComponentDao().insertOrReplace(component);
            } else {
                mDaoSession.getComponentDao().insert(component);
            }
            // Data rows take component.getId(), so they are parsed only after the component is
            // written.
            if (node.hasNonNull("data")) {
                parseComponentData(node.get("data"), component);
            }
        }
    }

    /**
     * Maps "tx", "c", "bg" and "p" onto a ComponentHeader and stores it, then records the header's
     * id on the component. The caller writes the component afterwards, so this method must run
     * before that write.
     */
    private void parseComponentHeader(JsonNode node, Component component) {
        if (mUpdate) {
            mDaoSession.getComponentHeaderDao().queryBuilder().where(ComponentHeaderDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        ComponentHeader componentHeader = new ComponentHeader();
        if (node.hasNonNull("tx")) {
            componentHeader.setTxt(node.get("tx").asText());
        }
        if (node.hasNonNull("c")) {
            componentHeader.setTxtCol(node.get("c").asText());
        }
        if (node.hasNonNull("bg")) {
            componentHeader.setBgCol(node.get("bg").asText());
        }
        if (node.hasNonNull("p")) {
            componentHeader.setPosition(node.get("p").asInt());
        }
        if (node.hasNonNull("r")) {
            mDaoSession.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponentHeader.eq(componentHeader.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            Redirect redirect = getRedirect(node.get("r"));
            if (redirect != null) {
                mDaoSession.getRedirectDao().insertInTx(redirect);
                componentHeader.setIdRedirect(redirect.getId());

            }
        }
        if (mUpdate) {
            mDaoSession.getComponentHeaderDao().insertOrReplace(componentHeader);
        } else {
            mDaoSession.getComponentHeaderDao().insert(componentHeader);
        }
        component.setIdComponentHeader(componentHeader.getId());
    }

    /**
     * Works like the header parser, except that the text color comes from "fc" rather than "c".
     */
    private void parseComponentFooter(JsonNode node, Component component) {
        if (mUpdate) {
            mDaoSession.getComponentFooterDao().queryBuilder().where(ComponentFooterDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        ComponentFooter componentFooter = new ComponentFooter();
        if (node.hasNonNull("tx")) {
            componentFooter.setTxt(node.get("tx").asText());
        }
        if (node.hasNonNull("fc")) {
            componentFooter.setTxtCol(node.get("fc").asText());
        }
        if (node.hasNonNull("bg")) {
            componentFooter.setBgCol(node.get("bg").asText());
        }
        if (node.hasNonNull("p")) {
            componentFooter.setPosition(node.get("p").asInt());
        }
        if (node.hasNonNull("r")) {
            mDaoSession.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponentFooter.eq(componentFooter.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            Redirect redirect = getRedirect(node.get("r"));
            if (redirect != null) {
                mDaoSession.getRedirectDao().insertInTx(redirect);
                componentFooter.setIdRedirect(redirect.getId());

            }
        }
        if (mUpdate) {
            mDaoSession.getComponentFooterDao().insertOrReplace(componentFooter);
        } else {
            mDaoSession.getComponentFooterDao().insert(componentFooter);
        }
        component.setIdComponentFooter(componentFooter.getId());
    }

    /**
     * In update mode, existing data for the component is deleted even when its type matches no
     * case and nothing new is stored.
     */
    private void parseComponentData(JsonNode dataNode, Component component) {
        if (mUpdate) {
            mDaoSession.getComponentDataDao().queryBuilder().where(ComponentDataDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // A null type becomes -1, which matches no case, so the data node is ignored.
        int type = -1;
        if (component.getType() != null) {
            type = component.getType();
        }
        // Image and plain-text components expect "data" to be an array and store one row per
        // entry. Agenda components expect a single object and store one row.
        switch (type) {
            case Component.TYPE_IMAGE:
            case Component.TYPE_TEXT_PLAIN:
                ArrayNode dataArr = (ArrayNode) dataNode;
                for (JsonNode node : dataArr) {
                    parseData(node, component, type);
                }
                break;
            case Component.TYPE_AGENDA_V4: //agenda
                parseData(dataNode, component, type);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one ComponentData from a data node, with every key optional, and writes it under the
     * component's id. The design and redirect are stored first so that their ids are saved with
     * the data row.
     */
    private void parseData(JsonNode node, Component component, int componentType) {
        ComponentData data = new ComponentData();
        data.setIdComponent(component.getId());
        if (node.hasNonNull("modId")) {
            data.setModuleId(node.get("modId").asText());
        }
        if (node.hasNonNull("t")) {
            data.setTime(node.get("t").asInt());
        }
        if (node.hasNonNull("tr")) {
            data.setTransition(node.get("tr").asInt());
        }
        if (node.hasNonNull("res")) {
            data.setResource(node.get("res").asText());
        }
        if (node.hasNonNull("rp")) {
            data.setRepeat(node.get("rp").asBoolean());
        }
        if (node.hasNonNull("rpH")) {
            data.setRepeatHeight(node.get("rpH").asInt());
        }
        if (node.hasNonNull("tp")) {
            data.setType(node.get("tp").asInt());
        }
        if (node.hasNonNull("tx")) {
            data.setText(node.get("tx").asText());
        }
        if (node.hasNonNull("sz")) {
            data.setSize(node.get("sz").asInt());
        }
        if (node.hasNonNull("c")) {
            data.setTextCol(node.get("c").asText());
        }

        if (node.hasNonNull("orderAsc")) {
            data.setOrderAsc(node.get("orderAsc").asBoolean());
        }
        if (node.hasNonNull("orderTp")) {
            data.setOrderTp(node.get("orderTp").asInt());
        }
        if (node.hasNonNull("d")) {
            data.setDisplayDate(node.get("d").asInt());
        }
        // Here any exception from mapping or storing the redirect is swallowed. The data row is
        // still written, just without a redirect id. The component, header and footer paths do not
        // catch this.
        if (node.hasNonNull("r")) {
            mDaoSession.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponent.eq(data.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            try {
                Redirect redirect = getRedirect(node.get("r"));
                if (redirect != null) {
                    mDaoSession.getRedirectDao().insertInTx(redirect);
                    data.setIdRedirect(redirect.getId());
                }
            } catch (Exception e) {
                //ignored
            }
        }
        if (node.hasNonNull("design")) {
            // The design is written before the data row, because parseDesign sets idAgendaDesign
            // on it.
            parseDesign(node.get("design"), data, componentType);
        }
        if (mUpdate) {
            mDaoSession.getComponentDataDao().insertOrReplace(data);
        } else {
            mDaoSession.getComponentDataDao().insert(data);
        }
    }

    /**
     * Only agenda components produce a design row. For every other type the design node is
     * skipped.
     */
    private void parseDesign(JsonNode node, ComponentData componentData, int componentType) {
        switch (componentType) {
            case Component.TYPE_AGENDA_V4: //agenda
                AgendaDesign design = new AgendaDesign();
                design.setIdComponentData(componentData.getIdComponent());
                if (node.hasNonNull("bgCoreCol")) {
                    design.setBgCoreCol(node.get("bgCoreCol").asText());
                }
                if (node.hasNonNull("bgEvenCol")) {
                    design.setBgEvenCol(node.get("bgEvenCol").asText());
                }
                if (node.hasNonNull("txtEvenCol")) {
                    design.setTxtEvenCol(node.get("txtEvenCol").asText());
                }
                if (node.hasNonNull("bgOddCol")) {
                    design.setBgOddCol(node.get("bgOddCol").asText());
                }
                if (node.hasNonNull("txtOddCol")) {
                    design.setTxtOddCol(node.get("txtOddCol").asText());
                }
                if (node.hasNonNull("txtEvenDate")) {
                    design.setTxtEvenDate(node.get("txtEvenDate").asText());
                }
                if (node.hasNonNull("txtOddDate")) {
                    design.setTxtOddDate(node.get("txtOddDate").asText());
                }
                if (node.hasNonNull("dispDate")) {
                    design.setDispDate(node.get("dispDate").asBoolean());
                }
                if (node.hasNonNull("rDate")) {
                    design.setRDate(node.get("rDate").asBoolean());
                }
                if (mUpdate) {
                    mDaoSession.getAgendaDesignDao().insertOrReplace(design);
                } else {
                    mDaoSession.getAgendaDesignDao().insert(design);
                }
                // The data row is written by parseData after this returns, so this id is saved
                // with it.
                componentData.setIdAgendaDesign(design.getId());
                break;
            default:
                break;
        }
    }

    @SneakyThrows
    private Redirect getRedirect(JsonNode node) {
        return mObjectMapper.treeToValue(node, Redirect.class);
    }
}
