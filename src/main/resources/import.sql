drop table count_FilterSet_excitationFilterLink_by_owner
create view count_FilterSet_excitationFilterLink_by_owner as select parent as FilterSet_id, owner_id, count(*) as count from filtersetexcitationfilterlink group by parent, owner_id
drop table count_FilterSet_emissionFilterLink_by_owner
create view count_FilterSet_emissionFilterLink_by_owner as select parent as FilterSet_id, owner_id, count(*) as count from filtersetemissionfilterlink group by parent, owner_id
