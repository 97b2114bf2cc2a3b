/*
 * Turns an entity's stored fields into the flat list of rows a details screen shows. fill first
 * makes sure a synthetic categories field exists for the entity's structure, adding it to the
 * given fields and saving it through the DAO only when the entity has no stored field with a
 * category value. Each field is then dispatched by buildFieldsForDetails. Hidden fields are
 * dropped. Multi-valued fields (duplicated ids, categories, sub-entity lists) are expanded into
 * one copy per value through addNewStringValueField. Result rows follow the order of the fields,
 * with each field's expansion kept together.
 */
package com.alsadex.modules.lns.details;

import com.alsadex.Application;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class FieldsForDetailsBuilder {

    /**
     * Source of entities, field descriptions and sorts for every lookup below.
     */
    private LnsModuleProvider mProvider;

    public FieldsForDetailsBuilder(LnsModuleProvider provider) {
        mProvider = provider;
    }

    /**
     * Mutates both lists: fields may gain the synthetic categories field, result receives the
     * display rows; the entity must exist for lnsEntityId.
     */
    public void fill(String lnsEntityId, List<LnsField> fields, List<LnsField> result) {
        LnsEntity lnsEntity = mProvider.getLnsEntity(lnsEntityId);

        // Same structure rule as BaseLnsDetailsFragment.getIdStructure.
        String idStructure = lnsEntity.getIsmyprofile() ?
                lnsEntity.getStructure_id() :
                lnsEntity.getLnsModule().getIdStructure();

        List<LnsFieldDescription> lnsFieldDescriptions = mProvider.getLnsFielDescriptionByStructureId(idStructure);
        for (LnsFieldDescription lnsFieldDescription : lnsFieldDescriptions) {
            // Only descriptions of type "categories" produce a synthetic field; the others are
            // handled through the fields list.
            if (lnsFieldDescription.getType().equals("categories")) {
                final String separator = Character.toString((char) 29);
                String value;
                StringBuilder stringBuilder = new StringBuilder();

                List<ALnsEntityCategory> aLnsEntityCategoryList = lnsEntity.getALnsEntityCategoryList();

                // Joins category ids with the same separator the collect methods split on, e.g.
                // ids "4" and "7" give "4", sep, "7", sep.
                for (int i = 0; i < aLnsEntityCategoryList.size(); i++) {
                    ALnsEntityCategory aLnsEntityCategory = aLnsEntityCategoryList.get(i);
                    String idCategory = aLnsEntityCategory.getIdCategory();
                    stringBuilder
                            .append(idCategory)
                            .append(separator);
                }

                // Removes the trailing separator, so the example becomes "4", sep, "7"; an entity
                // without categories gives "".
                if (stringBuilder.length() > 0)
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                value = stringBuilder.toString();

                LnsField field = new LnsField();
                field.setIdEntity(lnsEntity.getId());
                field.setLnsEntity(lnsEntity);
                field.setDupCatValue(value);
                field.setIdFieldDescription(lnsFieldDescription.getId());
                field.setLnsFieldDescription(lnsFieldDescription);

                // Looks for any stored field of this entity whose category value is already set.
                List<LnsField> fieldList = Application.getInstance().getCurrentDaoSession().getLnsFieldDao().queryBuilder()
                        .where(LnsFieldDao.Properties.IdEntity.eq(lnsEntity.getId()), LnsFieldDao.Properties.DupCatValue.isNotNull())
                        .list();

                LnsField dupcatField = null;
                if (!CollectionsUtils.isEmpty(fieldList) && fieldList.size() >= 1) {
                    dupcatField = fieldList.get(0);
                }

                // The new field is only listed and persisted when none is stored yet, so repeated
                // calls do not insert a second copy.
                if (dupcatField == null) {
                    fields.add(field);
                    Application.getInstance().getCurrentDaoSession().getLnsFieldDao().insertOrReplace(field);
                }
            }
        }

        for (LnsField lnsField : fields) {
            buildFieldsForDetails(result, lnsField);
        }
    }

    /**
     * Null fields add nothing; a field without a description is logged and skipped.
     */
    private void buildFieldsForDetails(List<LnsField> result, LnsField lnsField) {
        if (lnsField != null) {
            LnsFieldDescription lnsFieldDescription = lnsField.getLnsFieldDescription();

            if (lnsFieldDescription == null) {
                Timber.e("Found lnsFieldDescription null for field %s", lnsField.getId());
            } else {
                // Either the "hidden" type or the hidden flag removes the field from the result.
                if ("hidden".equals(lnsFieldDescription.getType()) || BooleanUtils.isTrue(lnsFieldDescription.getHidden())) {
                    return;
                }

                // Both list display types expand into one row per sub-entity; "module" keeps the
                // field as one row; any other display type adds nothing.
                if ("subStructure".equals(lnsFieldDescription.getType())) {
                    if ("entitiesList".equals(lnsFieldDescription.getDisplayType())) {

                        collectSubEntitiesList(result, lnsField);

                    } else if ("entitiesDetailedList".equals(lnsFieldDescription.getDisplayType())) {

                        collectSubEntitiesList(result, lnsField);

                    } else if ("module".equals(lnsFieldDescription.getDisplayType())) {
                        result.add(lnsField);
                    }
                } else {
                    // A duplicated value takes precedence over the categories type, and plain
                    // fields pass through unchanged.
                    if (lnsField.getDupValue() != null) {

                        collectDup(result, lnsField);

                    } else if (lnsField.getLnsFieldDescription().getType().equals("categories")) {
                        collectDupCat(result, lnsField);
                    } else {
                        result.add(lnsField);
                    }
                }
            }
        }
    }

    /**
     * Example: value "a", sep, "b", sep, "c" gives three ids; one id gives one row holding that
     * id; several ids are looked up with the default sort of the first id's entity and give one
     * row per found entity in that order; if none are found, a single row holds "3"; no ids give
     * no rows.
     */
    private void collectDup(List<LnsField> result, LnsField lnsField) {
        // split the duplicated field, for ids
        String[] duplicatedIds = StringUtils.split(lnsField.getDupValue(), String.valueOf((char) 29));

        if (!CollectionsUtils.isEmpty(duplicatedIds)) {
            if (duplicatedIds.length == 1) {
                addNewStringValueField(result, lnsField, duplicatedIds[0]);
            } else {
                LnsSort defaultSort = mProvider.getDefaultLnsSortForEntity(duplicatedIds[0]);

                List<LnsEntity> lnsEntities = mProvider.getEntitiesIn(duplicatedIds, defaultSort);
                if (!CollectionsUtils.isEmpty(lnsEntities)) {
                    for (LnsEntity lnsEntity : lnsEntities) {
                        if (lnsEntity != null) {
                            addNewStringValueField(result, lnsField, lnsEntity.getId());
                        }
                    }
                } else {
                    // no entities found: display the number of ids
                    addNewStringValueField(result, lnsField, String.valueOf(duplicatedIds.length));
                }
            }
        }
    }

    /**
     * Expands from the entity's own category list, not from the field's stored value, and sorts
     * that list in place, so the entity keeps the new order.
     */
    private void collectDupCat(List<LnsField> result, LnsField lnsField) {

        List<ALnsEntityCategory> aLnsEntityCategoryList = lnsField.getLnsEntity().getALnsEntityCategoryList();
        final boolean hasBreadcrumbs = lnsField.getLnsFieldDescription().getBreadcrumbs();

        Collections.sort(aLnsEntityCategoryList, new Comparator<ALnsEntityCategory>() {
            @Override
            public int compare(ALnsEntityCategory aLnsEntityCategory1, ALnsEntityCategory aLnsEntityCategory2) {
                // Compares case-insensitively, by breadcrumbs title when the description asks for
                // breadcrumbs and by category name otherwise.
                if (BooleanUtils.falseIfNull(hasBreadcrumbs)) {
                    return LnsCategoryLinkAdapter.getBreadcrumbsTitle(aLnsEntityCategory1.getLnsCategory()).toLowerCase().compareTo(
                            LnsCategoryLinkAdapter.getBreadcrumbsTitle(aLnsEntityCategory2.getLnsCategory()).toLowerCase());
                } else {
                    return aLnsEntityCategory1.getLnsCategory().getName().toLowerCase().compareTo(aLnsEntityCategory2.getLnsCategory().getName().toLowerCase());
                }
            }
        });

        for (int i = 0; i < aLnsEntityCategoryList.size(); i++) {
            ALnsEntityCategory aLnsEntityCategory = aLnsEntityCategoryList.get(i);
            String idCategory = aLnsEntityCategory.getIdCategory();

            addNewStringValueField(result, lnsField, idCategory);
        }

    }

    /**
     * Ids come from the field's string array value; ids with no matching entity are skipped.
     */
    private void collectSubEntitiesList(List<LnsField> result, LnsField lnsField) {
        String[] subEntityIds = StringUtils.split(lnsField.getStringArrayValue(), String.valueOf((char) 29));

        ArrayList<LnsEntity> subEntities = new ArrayList<>();
        // Date ordering is used only if every found entity has a start date; a single entity
        // without one switches the whole list to name order.
        boolean haveDatesOnEntities = true;

        if (!CollectionsUtils.isEmpty(subEntityIds)) {
            for (String entityId : subEntityIds) {
                LnsEntity lnsEntity = mProvider.getLnsEntity(entityId);

                if (lnsEntity != null) {
                    if (lnsEntity.getStartDate() == null) {
                        haveDatesOnEntities = false;
                    }
                    subEntities.add(mProvider.getLnsEntity(entityId));
                }
            }

            if (haveDatesOnEntities) {
                // Earlier start date first, ties broken by case-insensitive name, e.g. two
                // entities on the same date named "beta" and "Alpha" come out as "Alpha", "beta".
                Collections.sort(subEntities, new Comparator<LnsEntity>() {
                    public int compare(LnsEntity lnsEntity1, LnsEntity lnsEntity2) {
                        int compare = lnsEntity1.getStartDate().compareTo(lnsEntity2.getStartDate());

                        if (compare == 0) {
                            return lnsEntity1.getName().toLowerCase().compareTo(lnsEntity2.getName().toLowerCase());
                        } else {
                            return compare;
                        }
                    }
                });
            } else {
                Collections.sort(subEntities, new Comparator<LnsEntity>() {
                    public int compare(LnsEntity lnsEntity1, LnsEntity lnsEntity2) {
                        return lnsEntity1.getName().toLowerCase().compareTo(lnsEntity2.getName().toLowerCase());
                    }
                });
            }

            for (LnsEntity lnsEntity : subEntities) {
                addNewStringValueField(result, lnsField, lnsEntity.getId());
            }
        }
    }

    /**
     * Each row is a copy of the source field holding one value; the description is set again on
     * the copy before it is appended.
     */
    private void addNewStringValueField(List<LnsField> result, LnsField lnsField, String value) {
        LnsField internField = new LnsField(lnsField);
        internField.setStringValue(value);
        internField.setLnsFieldDescription(lnsField.getLnsFieldDescription());
        result.add(internField);
    }
}
